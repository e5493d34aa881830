/*
 * Leads the player from one building on the city map to its popup action and then to the build
 * button of the level-up window. Step 4 has no action of its own, and its checkStep always returns
 * 0. For a building of type 1, step 4 either starts the guide created with id 24 or releases the
 * guide view, depending on whether findTile(10, 2) finds a tile.
 */
package app.tutorial.step;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.battle.map.BuildingSprite;
import app.ui.dialog.TabWindow;
import app.ui.building.levelup.BuildingLevelUpWindow;
import ui.city.building.CityBuildingListPanel;

public class FormationGuideStep extends GuideStep {
	public final BuildingSprite target;

	public FormationGuideStep(int guideId, BuildingSprite b) {
		super(guideId);
		target = b;
		maxStep = 4;
		textRes = R.string.G002300;
		setTiming((byte) 11, (byte) 1);
	}

	@Override
	public void onStep() {
		if (step == 1) {
			target.applyAction(target.buildingData.level);
		} else if (step == 2) {
			// Runs the popup menu's add action for the highlighted building.
			getMapLayer().onAdd();
		} else if (step == 3) {
			TabWindow w = screen.getCurrentWindow();
			// Starts the build with false passed, then closes the level-up window; both happen
			// only if that window is on top.
			if (w instanceof BuildingLevelUpWindow) {
				((BuildingLevelUpWindow) w).startBuild(false);
				screen.closeWindow();
			}
		}
	}

	@Override
	public void updateHint() {
		if (step == 1) {
			CityBuildingListPanel.getInstance().setListMode(0);

			if (GameActivity.instance.getCurrentScene().getType() != 0) {
				GameActivity.instance.showCityScene();
			}
			GameActivity.instance.getSceneHolder().getCityMap()
					.centerOnTile(target);
			hintRes = R.string.G002301;
		} else if (step == 2) {
			hintRes = R.string.G002302;
		} else if (step == 3) {
			hintRes = R.string.G002303;
		} else if (step == 4) {
			// Step 4 sets hintRes to -1 rather than to a string resource.
			hintRes = -1;
		} else {
			// Past step 4 nothing is set, not even the timing.
			return;
		}

		setTiming((byte) 11, (byte) (step + 1));
	}

	@Override
	public void onEnd() {
	}

	@Override
	public int checkStep() {
		if (step == 1) {
			highlightUnit(target);
		} else if (step == 2) {
			highlightCity(target, 1);
		} else if (step == 3) {
			// Nothing is measured while a loading screen shows.
			if (GameActivity.instance.isLoadingVisible()) {
				return 0;
			}

			// The map popup is dismissed on every poll, before the level-up window is checked.
			clearSelection();
			TabWindow w = screen.getCurrentWindow();
			if (!(w instanceof BuildingLevelUpWindow)
					|| !locateView(((BuildingLevelUpWindow) w).getBuildButton())) {
				return 0;
			}
			placeArrow(4);

		} else if (step == 4) {
			// Any building type other than 1 leaves the guide view untouched, and the step keeps
			// returning 0.
			final int t = target.buildingData.type;
			// hand over to the next guide, or end the guide
			if (t == 1) {
				if (GameActivity.instance.getSceneHolder().getCityMap()
						.findTile(10, 2) != null) {
					NewbieGuideView.getInstance().showStep(
							GuideStepManager.getInstance().createStep(24), true);
				} else {
					NewbieGuideView.getInstance().release();
				}
			}
			return 0;
		} else {
			return 0;
		}
		return step;
	}
}
