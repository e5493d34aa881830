/*
 * Leads the player through seven steps around one building sprite: select it on the city map, open
 * it, pick the first officer, press recruit, close the window, open the task tip and claim the
 * mission reward. checkStep and onStep branch on the same inherited step counter. checkStep
 * returns the current step after locating the view and placing an arrow, or 0 while the expected
 * window, button or loading state is absent. onStep triggers that same control itself, and
 * updateHint sets the hint string and timing pair for each step.
 */
package app.tutorial.step;

import app.battle.map.BuildingSprite;
import app.ui.city.officer.OfficerInfoPanel;
import app.ui.city.officer.OfficerPanel;
import app.ui.mainscene.MainSceneUi;
import ui.city.building.CityBuildingListPanel;
import app.mission.ui.MissionDetailPage;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 兵营引导
 */
public class BarracksStep extends GuideStep {

    private final BuildingSprite target;

    public BarracksStep(final int guide, final BuildingSprite target) {
        super(guide);
        this.target = target;
        // Valid steps are 1 to 7; any other value makes checkStep return 0 and onStep do nothing.
        this.maxStep = 7;
        this.textRes = R.string.G000900;
        this.setTiming((byte) 13, (byte) 1);
    }

    @Override
    public void onStep() {
        // 通知场景找到下一步引导需要响应的地方
        if (this.step == 1) {
            this.target.applyAction(this.target.buildingData.level);
        } else if (this.step == 2) {
            this.getMapLayer().onEnter();
            this.clearSelection();
        } else if (this.step == 3) {
            TabWindow page = screen.getCurrentWindow();
            // Nothing happens unless the officer panel is on top, so a different window leaves the
            // step unperformed; index 0 is the same item checkStep points at with findItemView(0).
            if (page instanceof OfficerPanel) {
                ((OfficerPanel) page).showOfficerDetail(0);
            }
        } else if (this.step == 4) {
            TabWindow page = screen.getCurrentWindow();
            if (page instanceof OfficerInfoPanel) {
                ((OfficerInfoPanel) page).onRecruitClicked();
            }
        } else if (this.step == 5) {
            // goBack is called only when a window is open, so running step 5 with no window pops
            // nothing.
            if (screen.getCurrentWindow() != null) {
                screen.goBack();
            }
        } else if (this.step == 6) {
            // Reset comes before refresh here; step 7 resets the tip again after claiming, which
            // leaves it cleared once the reward is taken.
            MainSceneUi.getInstance().getTaskTipView().reset();
            MainSceneUi.getInstance().getTaskTipView().refresh();
        } else if (this.step == 7) {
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
            // The city scene (type 0) is shown before centerOnTile runs on the city map.
            if (GameActivity.instance.getCurrentScene().getType() != 0) {
                GameActivity.instance.showCityScene();
            }
            GameActivity.instance.getSceneHolder().getCityMap().centerOnTile(this.target);
            CityBuildingListPanel.getInstance().setListMode(0);
            this.hintRes = R.string.G000901;
        } else if (this.step == 2) {
            this.hintRes = R.string.G000902;
        } else if (this.step == 3) {
            this.hintRes = R.string.G000903;
        } else if (this.step == 4) {
            this.hintRes = R.string.G000904;
        } else if (this.step == 5) {
            this.hintRes = R.string.S50005;
        } else if (this.step == 6) {
            this.hintRes = R.string.G000308;
        } else if (this.step == 7) {
            this.hintRes = R.string.G000309;
        }

        // Example: at step 5 the timing is set to (13, 6), while the constructor sets (13, 1)
        // before step 1.
        this.setTiming((byte) 13, (byte) (this.step + 1));
    }

    @Override
    public void onEnd() {
    }

    @Override
    public int checkStep() {
        // 检查场景故事情节是否结束
        if (this.step == 1) {
            this.highlightUnit(this.target);
        } else if (this.step == 2) {
            this.highlightCity(target, 0);
        } else if (this.step == 3) {
            TabWindow page = screen.getCurrentWindow();
            if (!(page instanceof OfficerPanel)) {
                return 0;
            }
            if (!this.locateView(((OfficerPanel) page).findItemView(0))) {
                return 0;
            }
            this.placeArrow(3);
        } else if (this.step == 4) {
            TabWindow page = screen.getCurrentWindow();
            if (!(page instanceof OfficerInfoPanel)) {
                return 0;
            }
            if (!this.locateView(((OfficerInfoPanel) page).getRecruitButton())) {
                return 0;
            }
            this.placeArrow(4);
        } else if (this.step == 5) {
            // Step 5 waits while the loading indicator shows or no window is open, because the
            // arrow targets the top window's content view.
            if ((GameActivity.instance.isLoadingVisible()) || (screen.getCurrentWindow() == null)) {
                return 0;
            }
            if (!this.locateView(screen.getCurrentWindow().getContentView())) {
                return 0;
            }
            this.placeArrow(1);
        } else if (this.step == 6) {
            // showTasks is called on every step 6 check, before the task tip's target view is
            // looked up.
            MainSceneUi.getInstance().showTasks();
            if (!this.locateView(MainSceneUi.getInstance().getTaskTipView().getTargetView())) {
                return 0;
            }
            this.placeArrow(3);
        } else if (this.step == 7) {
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
