/*
 * Walks the player through seven steps on one building sprite: select and open it, pick the first
 * entry of the training queue panel, request training in the dialog, close the window, open the
 * task tip and claim the mission reward. checkStep and onStep branch on the inherited step
 * counter. checkStep places an arrow on the located control and returns the step, or 0 when the
 * expected window or view is absent, and onStep fires that same control. The counter field delays
 * step 3 checks, and updateHint sets the hint text and timing under key 10.
 */
package app.tutorial.step;

import app.battle.map.BuildingSprite;
import app.telrador.TrainingQueuePanel;
import app.telrador.TrainingDialog;
import app.ui.mainscene.MainSceneUi;
import ui.city.building.CityBuildingListPanel;
import app.mission.ui.MissionDetailPage;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 步骤：点击兵营 --> 点击生产兵 --> 选择兵种 --> 点击立即生产 --> 关闭兵营列表 --> 点击任务栏 --> 点击完成任务
 */
public class ProductionStep extends GuideStep {

    private final BuildingSprite target;
    /**
     * Counts step 3 checks made while TrainingQueuePanel is on top. It is reset to 0 only when a check
     * passes.
     */
    private int counter = 0;

    public ProductionStep(final int guide, final BuildingSprite target) {
        super(guide);
        this.target = target;
        // Only steps 1 to 7 are handled; others make checkStep return 0 and onStep a no-op.
        this.maxStep = 7;
        this.textRes = R.string.G000700;
        this.setTiming((byte) 10, (byte) 1);
    }

    @Override
    public void onStep() {
        // 通知场景找到下一步引导需要响应的地方
        if (this.step == 1) {
            this.target.applyAction(this.target.buildingData.level);
        } else if (this.step == 2) {
            // Unlike BarracksStep and ArmyTrainStep, step 2 here enters the map layer without
            // calling clearSelection.
            this.getMapLayer().onEnter();
        } else if (this.step == 3) {
            TabWindow page = screen.getCurrentWindow();
            // showDetail(0) uses the first item, the same index checkStep locates with
            // getPanelViewAt(0).
            if (page instanceof TrainingQueuePanel) {
                ((TrainingQueuePanel) page).getPanelView().showDetail(0);
            }
        } else if (this.step == 4) {
            TabWindow topPage = screen.getCurrentWindow();
            // onTrainRequested is called only when the training dialog is the top window, matching
            // the getTrainingButton target that checkStep located.
            if (topPage instanceof TrainingDialog) {
                ((TrainingDialog) topPage).onTrainRequested();
            }
        } else if (this.step == 5) {
            if (screen.getCurrentWindow() != null) {
                screen.goBack();
            }
        } else if (this.step == 6) {
            // The tip is reset and then refreshed here, and reset again at step 7 after
            // claimReward.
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
            if (GameActivity.instance.getCurrentScene().getType() != 0) {
                GameActivity.instance.showCityScene();
            }
            GameActivity.instance.getSceneHolder().getCityMap().centerOnTile(this.target);
            CityBuildingListPanel.getInstance().setListMode(0);
            this.hintRes = R.string.G000701;
        } else if (this.step == 2) {
            this.hintRes = R.string.G000702;
        } else if (this.step == 3) {
            this.hintRes = R.string.G000703;
        } else if (this.step == 4) {
            this.hintRes = R.string.G000704;
        } else if (this.step == 5) {
            // Step 5 uses hint G000806, and steps 6 and 7 share G000308 and G000309 with
            // BarracksStep.
            this.hintRes = R.string.G000806;
        } else if (this.step == 6) {
            this.hintRes = R.string.G000308;
        } else if (this.step == 7) {
            this.hintRes = R.string.G000309;
        }

        // Example: at step 7 the timing becomes (10, 8).
        this.setTiming((byte) 10, (byte) (this.step + 1));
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
            this.highlightCity(this.target, 0);
        } else if (this.step == 3) {
            TabWindow topPage = screen.getCurrentWindow();
            if (topPage instanceof TrainingQueuePanel) {
                // let a few checks pass before locating the first item
                if (counter++ < 5) {
                    return 0;
                }
                // Worked case: checks made with counter at 0 to 4 return 0, and the sixth check
                // finds 5, passes and zeroes it. If locateView then fails, the counter is already
                // 0, so five more checks pass before the next attempt. Leaving the panel does not
                // zero the counter.
                counter = 0;
                if (!this.locateView(((TrainingQueuePanel) topPage).getPanelViewAt(0))) {
                    return 0;
                }
                this.placeArrow(2);
            } else {
                return 0;
            }
        } else if (this.step == 4) {
            TabWindow topPage = screen.getCurrentWindow();
            if (topPage instanceof TrainingDialog) {
                TrainingDialog dialog = (TrainingDialog) topPage;
                if (!this.locateView(dialog.getTrainingButton())) {
                    return 0;
                }
                this.placeArrow(4);
            } else {
                return 0;
            }
        } else if (this.step == 5) {
            // Step 5 waits while the loading indicator shows or when no window is open, then
            // targets that window's content view.
            if ((GameActivity.instance.isLoadingVisible()) || (screen.getCurrentWindow() == null)) {
                return 0;
            }
            if (!this.locateView(screen.getCurrentWindow().getContentView())) {
                return 0;
            }
            this.placeArrow(1);
        } else if (this.step == 6) {
            // showTasks runs on each step 6 check, ahead of looking up the tip's target view.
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
