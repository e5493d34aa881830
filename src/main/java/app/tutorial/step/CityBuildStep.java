/*
 * Five-step guide on one building sprite: select it, open the release dialog for item 4 in the
 * military building panel, confirm the text message alert, wait for the building to reach status 3
 * and open the task tip, then claim the mission reward. For each step, checkStep locates the
 * control and places an arrow, returning the step or 0 while the control is missing. onStep
 * performs that same control's action, and updateHint sets the hint text and timing under key 5.
 */
package app.tutorial.step;

import app.battle.map.BuildingSprite;
import app.ui.alert.AlertContent;
import app.ui.alert.AlertManager;
import app.ui.building.levelup.MilitaryBuildingPanel;
import app.ui.mainscene.MainSceneUi;
import ui.city.building.CityBuildingListPanel;
import app.battle.dialog.TextMessageDialog;
import app.mission.ui.MissionDetailPage;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 城建帮助，点击建筑 --> 点击升级按钮 --> 关闭升级面板 --> 点击任务栏 --> 点击完成任务
 */
public class CityBuildStep extends GuideStep {

    private final BuildingSprite target;

    public CityBuildStep(final int guide, final BuildingSprite target) {
        super(guide);
        this.target = target;
        // Steps 1 to 5 are handled; checkStep returns 0 for any other value.
        this.maxStep = 5;
        this.textRes = R.string.G003900;
        this.setTiming((byte) 5, (byte) 1);
    }

    @Override
    public void onStep() {
        // 通知场景找到下一步引导需要响应的地方
        if (this.step == 1) {
            this.target.applyAction(this.target.buildingData.level);
        } else if (this.step == 2) {
            TabWindow page = screen.getCurrentWindow();
            // Index 4 here must match getVisibleView(4) in checkStep, so that the action hits the
            // view the arrow marks.
            if (page instanceof MilitaryBuildingPanel) {
                ((MilitaryBuildingPanel) page).showReleaseDialog(4);
            }
        } else if (this.step == 3) {
            AlertContent contentv = AlertManager.getContent();
            // The alert is hidden after its OK handler runs; when the content is not a
            // TextMessageDialog, neither call is made.
            if (contentv instanceof TextMessageDialog) {
                ((TextMessageDialog) contentv).onOkClicked();
                AlertManager.hide();
            }
        } else if (this.step == 4) {
            MainSceneUi.getInstance().getTaskTipView().reset();
            MainSceneUi.getInstance().getTaskTipView().refresh();
        } else if (this.step == 5) {
            TabWindow page = screen.getCurrentWindow();
            if (page instanceof MissionDetailPage) {
                ((MissionDetailPage) page).claimReward();
                MainSceneUi.getInstance().getTaskTipView().reset();
            }
        }
    }

    @Override
    public void updateHint() {
        // 更新对话框文字
        if (this.step == 1) {
            CityBuildingListPanel.getInstance().setListMode(0);
            // Unlike the other shown steps, this one tests for scene type 1, calls showCityTip and
            // centres the battle map rather than the city map.
            if (GameActivity.instance.getCurrentScene().getType() != 1) {
                GameActivity.instance.showCityTip();
            }
            GameActivity.instance.getSceneHolder().getBattleMap().centerOnTile(this.target);
            this.hintRes = R.string.G003901;
        } else if (this.step == 2) {
            this.hintRes = R.string.G003902;
        } else if (this.step == 3) {
            this.hintRes = R.string.G003903;
        } else if (this.step == 4) {
            this.hintRes = R.string.G003904;
        } else if (this.step == 5) {
            this.hintRes = R.string.G003905;
        }
        // Timing example: at step 4 this sets (5, 5).
        this.setTiming((byte) 5, (byte) (this.step + 1));
    }

    @Override
    public void onEnd() {
    }

    @Override
    public int checkStep() {
        if (this.step == 1) {
            this.highlightUnit(this.target);
        } else if (this.step == 2) {
            // Step 2 also needs the window frame to be open before the top window is examined.
            if (!screen.isOpen()) {
                return 0;
            }
            TabWindow page = screen.getCurrentWindow();
            if (!(page instanceof MilitaryBuildingPanel)) {
                return 0;
            }
            if (!this.locateView((((MilitaryBuildingPanel) page).getVisibleView(4)))) {
                return 0;
            }
            this.placeArrow(2);
        } else if (this.step == 3) {
            AlertContent contentv = AlertManager.getContent();
            if (!(contentv instanceof TextMessageDialog)) {
                return 0;
            }
            if (!this.locateView(((TextMessageDialog) contentv).getOkView())) {
                return 0;
            }
            this.placeArrow(3);
        } else if (this.step == 4) {
            // Step 4 holds at 0 until the target's buildingData.status equals 3, so the task tip
            // arrow appears only after that change.
            if (this.target.buildingData.status != 3) {
                return 0;
            }
            MainSceneUi.getInstance().showTasks();
            if (!this.locateView(MainSceneUi.getInstance().getTaskTipView().getTargetView())) {
                return 0;
            }
            this.placeArrow(3);
        } else if (this.step == 5) {
            TabWindow page = screen.getCurrentWindow();
            if (!(page instanceof MissionDetailPage)) {
                return 0;
            }
            if (!this.locateView(((MissionDetailPage) page).getRewardButton())) {
                return 0;
            }
            this.placeArrow(4);
        } else {
            return 0;
        }

        return this.step;
    }
}
