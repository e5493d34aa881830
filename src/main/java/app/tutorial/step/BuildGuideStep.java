/*
 * Guides the player through seven steps around one building: selecting it on the city map, its
 * popup action, the first unit in the formation page, the mayor button in the officer list,
 * closing the window, then the task button and the mission reward. When step 1 is entered,
 * updateHint brings up the city scene and centres the map on the building before checkStep
 * highlights it. checkStep returns 0 while a target is missing and -1 when the officer list shows
 * another type.
 */
package app.tutorial.step;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.battle.map.BuildingSprite;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import ui.city.building.CityBuildingListPanel;
import app.mission.ui.MissionDetailPage;
import app.formation.FormationTabsPage;
import app.officer.equipment.ui.EquipmentTabsPage;
import app.officer.points.OfficerPanel;

public class BuildGuideStep extends GuideStep {
	/**
	 * The building that steps 1 and 2 highlight and act on; it is fixed for the life of the step.
	 */
	public final BuildingSprite target;

	public BuildGuideStep(int guideId, BuildingSprite b) {
		super(guideId);
		target = b;
		maxStep = 7;
		textRes = R.string.G000800;
		setTiming((byte) 14, (byte) 1);
	}

	@Override
	public void onStep() {
		if (step == 1) {
			// Runs the building's popup action, passing its current level.
			target.applyAction(target.buildingData.level);
		} else if (step == 2) {
			// Runs the popup menu's enter action, then dismisses the popup before the formation
			// step.
			getMapLayer().onEnter();
			clearSelection();
		} else if (step == 3) {
			TabWindow w = screen.getCurrentWindow();
			if (w instanceof FormationTabsPage) {
				((FormationTabsPage) w).getGeneralStaffPage()
						.openUnitDetail(0);
			}
		} else if (step == 4) {
			TabWindow w = screen.getCurrentWindow();
			if (w instanceof EquipmentTabsPage) {
				((EquipmentTabsPage) w).getListPage().getMayorButton().performClick();
			}
		} else if (step == 5) {
			// Closes the current window only if one is open; with none, the step advances with no
			// action.
			if(screen.getCurrentWindow() != null) {
				screen.closeWindow();
			}
		} else if (step == 6) {
			MainSceneUi.getInstance().getTaskTipView().reset();
			MainSceneUi.getInstance().getTaskTipView().expand();
		} else if (step == 7) {
			TabWindow w = screen.getCurrentWindow();
			if (w instanceof MissionDetailPage) {
				((MissionDetailPage) w).claimReward();
				MainSceneUi.getInstance().getTaskTipView().reset();
			}
		}
	}

	@Override
	public void updateHint() {
		if (step == 1) {
			// Switches to the city scene unless the current scene's type is 0.
			if (GameActivity.instance.getCurrentScene().getType() != 0) {
				GameActivity.instance.showCityScene();
			}
			CityBuildingListPanel.getInstance().setListMode(0);
			selectUnit(target);
			hintRes = R.string.G000801;
		} else if (step == 2) {
			hintRes = R.string.G000802;
		} else if (step == 3) {
			hintRes = R.string.G000803;
		} else if (step == 4) {
			hintRes = R.string.G000804;
		} else if (step == 5) {
			hintRes = R.string.S50005;
		} else if (step == 6) {
			hintRes = R.string.G000308;
		} else if (step == 7) {
			hintRes = R.string.G000309;
		}
		setTiming((byte) 14, (byte) (step + 1));
	}

	@Override
	public void onEnd() {
	}

	@Override
	public int checkStep() {
		// Steps 1 and 2 return the step number even when the highlight is rejected, because
		// highlightUnit and highlightCity report nothing back.
		if (step == 1) {
			highlightUnit(target);
		} else if (step == 2) {
			highlightCity(target, 0);
		} else if (step == 3) {
			TabWindow w = screen.getCurrentWindow();
			if (!(w instanceof FormationTabsPage)
					|| !locateView(((FormationTabsPage) w).getGeneralStaffPage().getFirstItemView())) {
				return 0;
			}
			placeArrow(2);
		} else if (step == 4) {
			TabWindow w = screen.getCurrentWindow();
			if (!(w instanceof EquipmentTabsPage)) {
				return 0;
			}
			OfficerPanel panel = ((EquipmentTabsPage) w).getListPage();
			// When the officer list is on a type other than 0, this returns -1 instead of 0, and
			// the mayor button is searched for only on type 0.
			if (panel.getOfficerType() != 0) {
				return -1;
			}
			if (!locateView(panel.getMayorButton())) {
				return 0;
			}
			placeArrow(0);
		} else if (step == 5) {
			// Waits until no loading screen shows and a window is open whose exit button can be
			// located.
			if (GameActivity.instance.isLoadingVisible()
					|| screen.getCurrentWindow() == null
					|| !locateView(screen.getExitButton())) {
				return 0;
			}
			placeArrow(1);
		} else if (step == 6) {
			// The task list is shown on every poll, before the task button is measured.
			MainSceneUi.getInstance().showTasks();
			if (!locateView(MainSceneUi.getInstance().getTaskTipView().getTaskButton())) {
				return 0;
			}
			placeArrow(3);
		} else if (step == 7) {
			TabWindow w = screen.getCurrentWindow();
			if (!(w instanceof MissionDetailPage)
					|| !locateView(((MissionDetailPage) w).getRewardButton())) {
				return 0;
			}
			placeArrow(4);
		} else {
			return 0;
		}
		return step;
	}
}
