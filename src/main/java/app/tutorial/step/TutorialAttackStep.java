/*
 * Drives a five-step guide that leads the player from the city scene to the target building and
 * into starting its build, then hands over to guide step 43. For each step, checkStep points at
 * the needed view or returns 0 to wait, onStep performs the action, and updateHint picks the hint
 * text and moves the timing to (7, step + 1).
 */
package app.tutorial.step;

import app.battle.map.BuildingSprite;
import app.ui.building.levelup.BuildingLevelUpWindow;
import app.ui.dialog.TabWindow;
import ui.city.building.CityBuildingListPanel;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class TutorialAttackStep extends GuideStep {
    public final BuildingSprite target;

    public TutorialAttackStep(int id, BuildingSprite building) {
        super(id);
        target = building;
        // Five steps: step 5 never reports completion in checkStep and starts the next guide
        // instead.
        this.maxStep = 5;
        textRes = R.string.G000300;
        setTiming((byte) 7, (byte) 1);
    }

    @Override
    public void onStep() {
        if (step == 1) {
            GameActivity.instance.showCityScene();
        } else if (step == 2) {
            // The target's action is triggered with the target's own level value.
            target.applyAction(target.buildingData.level);
        } else if (step == 3) {
            getMapLayer().onAdd();
        } else if (step == 4) {
            TabWindow dlg = screen.getCurrentWindow();
            if (dlg instanceof BuildingLevelUpWindow) {
                BuildingLevelUpWindow w = (BuildingLevelUpWindow) dlg;
                // startBuild gets false here, and the window is closed right after.
                w.startBuild(false);
                screen.closeWindow();
            }
        }
    }

    @Override
    public void updateHint() {
        if (step == 1) {
            hintRes = R.string.G000301;
        } else if (step == 2) {
            CityBuildingListPanel.getInstance().setListMode(0);
            if (GameActivity.instance.getCurrentScene().getType() != 0) {
                GameActivity.instance.showCityScene();
            }
            GameActivity.instance.getSceneHolder().getBattleMap().centerOnTile(target);
            hintRes = R.string.G000302;
        } else if (step == 3) {
            hintRes = R.string.G000303;
        } else if (step == 4) {
            hintRes = R.string.G000304;
        } else if (step == 5) {
            hintRes = -1;
        }
        setTiming((byte) 7, (byte) (step + 1));
    }

    @Override
    public void onEnd() {
    }

    // Returns 0 while the view the step points at is not available yet.
    @Override
    public int checkStep() {
        if (step == 1) {
            // Step 1 highlights the tile that findTile(27, 4) returns on the city scene, not the
            // target.
            BuildingSprite building = GameActivity.instance.getSceneHolder().getCityScene().findTile(27, 4);
            highlightUnit(building);
        } else if (step == 2) {
            highlightUnit(target);
        } else if (step == 3) {
            highlightCity(target, 1);
            placeArrow(3);
        } else if (step == 4) {
            TabWindow dlg = screen.getCurrentWindow();
            if (dlg instanceof BuildingLevelUpWindow) {
                BuildingLevelUpWindow w = (BuildingLevelUpWindow) dlg;
                if (locateView(w.getBuildButton())) {
                    placeArrow(4);
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        } else if (step == 5) {
            // hand over to the next guide
            TrainingGuideStep.firstRun = true;
            // Returning 0 after showing step 43 keeps this step from reporting completion.
            NewbieGuideView.getInstance().showStep(GuideStepManager.getInstance().createStep(43), false);
            return 0;
        } else {
            return 0;
        }
        return step;
    }

}
