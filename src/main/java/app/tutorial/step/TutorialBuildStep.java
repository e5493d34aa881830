/*
 * Drives a six-step guide. It centers the map on the target building, opens it, starts the build
 * through the level-up window, picks the first item in the help window, opens the task tip and
 * claims the mission reward. checkStep locates the view each step needs and places an arrow, or
 * returns 0 to wait, for example while the loading overlay is visible. onStep performs the
 * matching action, and updateHint sets the hint text and moves the timing to (17, step + 1).
 */
package app.tutorial.step;

import android.view.View;
import android.widget.Button;

import app.battle.map.BuildingSprite;
import app.ui.base.BuildingSpeedPanel;
import app.ui.building.levelup.BuildingHelpWindow;
import app.ui.building.levelup.BuildingLevelUpWindow;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import ui.city.building.CityBuildingListPanel;
import app.mission.ui.MissionDetailPage;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class TutorialBuildStep extends GuideStep {
    public final BuildingSprite target;

    public TutorialBuildStep(int id, BuildingSprite building) {
        super(id);
        target = building;
        // Six steps; the constructor sets timing (17, 1) before any step has run.
        maxStep = 6;
        textRes = R.string.G000400;
        setTiming((byte) 17, (byte) 1);
    }

    @Override
    public void onStep() {
        if (step == 1) {
            target.applyAction(target.buildingData.level);
        } else if (step == 2) {
            getMapLayer().onAdd();
            clearSelection();
        } else if (step == 3) {
            // If any other window is current, step 3 does nothing; steps 4 and 6 behave the same
            // with their own window types.
            TabWindow dlg = screen.getCurrentWindow();
            if (dlg instanceof BuildingLevelUpWindow) {
                // stretched is a static field of BuildingSpeedPanel, so this reset is not limited
                // to this window.
                BuildingSpeedPanel.stretched = false;
                BuildingLevelUpWindow w = (BuildingLevelUpWindow) dlg;
                w.startBuild(true);
            }
        } else if (step == 4) {
            TabWindow dlg = screen.getCurrentWindow();
            if (dlg instanceof BuildingHelpWindow) {
                BuildingHelpWindow w = (BuildingHelpWindow) dlg;
                w.onItemClicked(0);
            }
        } else if (step == 5) {
            MainSceneUi.getInstance().getTaskTipView().hide();
            MainSceneUi.getInstance().getTaskTipView().show();
        } else if (step == 6) {
            TabWindow dlg = screen.getCurrentWindow();
            if (dlg instanceof MissionDetailPage) {
                MissionDetailPage w = (MissionDetailPage) dlg;
                w.claimReward();
                // The task tip is hidden only when a MissionDetailPage is current, and only after
                // the reward is claimed.
                MainSceneUi.getInstance().getTaskTipView().hide();
            }
        }
    }

    @Override
    public void updateHint() {
        if (step == 1) {
            // Step 1 resets the list mode and switches to the city scene only when the current
            // scene type is not 0, then centers on the target.
            CityBuildingListPanel.getInstance().setListMode(0);
            if (GameActivity.instance.getCurrentScene().getType() != 0) {
                GameActivity.instance.showCityScene();
            }
            GameActivity.instance.getSceneHolder().getBattleMap().centerOnTile(target);
            hintRes = R.string.G000401;
        } else if (step == 2) {
            hintRes = R.string.G000402;
        } else if (step == 3) {
            hintRes = R.string.G002402;
        } else if (step == 4) {
            hintRes = R.string.G002403;
        } else if (step == 5) {
            hintRes = R.string.G000308;
        } else if (step == 6) {
            hintRes = R.string.G000309;
        }
        // For example, at step 4 the timing becomes (17, 5).
        setTiming((byte) 17, (byte) (step + 1));
    }

    @Override
    public void onEnd() {

    }

    // Returns 0 while the view the step points at is not available yet.
    @Override
    public int checkStep() {
        if (step == 1) {
            highlightUnit(target);
        } else if (step == 2) {
            highlightCity(target, 1);
            placeArrow(3);
        } else if (step == 3) {
            // Steps 3 and 4 wait while the loading overlay is visible.
            if (GameActivity.instance.isLoadingVisible()) {
                return 0;
            }

            TabWindow dlg = screen.getCurrentWindow();
            if (dlg instanceof BuildingLevelUpWindow) {
                BuildingLevelUpWindow w = (BuildingLevelUpWindow) dlg;
                Button btn = w.getFastBuildButton();
                // A null button is passed on to locateView. A button that exists but is disabled
                // makes the step call start() and return 0 instead of pointing at it.
                if (btn == null || btn.isEnabled()) {
                    if (locateView(btn)) {
                        placeArrow(4);
                    } else {
                        return 0;
                    }
                } else {
                    start();
                    return 0;
                }
            } else {
                return 0;
            }
        } else if (step == 4) {
            if (GameActivity.instance.isLoadingVisible()) {
                return 0;
            }

            TabWindow dlg = screen.getCurrentWindow();
            // Any window other than BuildingHelpWindow gives a null view here.
            View btn = dlg instanceof BuildingHelpWindow ? ((BuildingHelpWindow) dlg).getItemButton(0) : null;
            if (locateView(btn)) {
                placeArrow(4);
            } else {
                return 0;
            }
        } else if (step == 5) {
            // showTasks runs on every check of step 5, before its anchor view is located.
            MainSceneUi.getInstance().showTasks();
            View v = MainSceneUi.getInstance().getTaskTipView().getAnchorView();
            if (locateView(v)) {
                placeArrow(3);
            } else {
                return 0;
            }
        } else if (step == 6) {
            TabWindow dlg = screen.getCurrentWindow();
            if (dlg instanceof MissionDetailPage) {
                MissionDetailPage w = (MissionDetailPage) dlg;
                if (locateView(w.getRewardButton())) {
                    placeArrow(4);
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        } else {
            // Steps outside 1 to 6 return 0.
            return 0;
        }
        return step;
    }
}
