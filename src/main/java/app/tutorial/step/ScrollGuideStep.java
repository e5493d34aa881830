/*
 * Guides the player through six steps around one building: selecting it, the popup speed-up
 * action, the first entry of the help window, a message dialog's OK button, then the task button
 * and the mission reward. The two task steps go on only for a building of type 3; for any other
 * type, checkStep stays at 0 from step 5 on. When step 1 is entered, updateHint moves to the city
 * scene and centres the map before the building is highlighted.
 */
package app.tutorial.step;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.battle.map.BuildingSprite;
import app.ui.alert.AlertContent;
import app.ui.alert.AlertManager;
import app.ui.building.levelup.BuildingHelpWindow;
import app.ui.dialog.TabWindow;
import app.battle.dialog.MessageDialog;
import app.mission.ui.MissionDetailPage;
import app.ui.mainscene.MainSceneUi;
import ui.city.building.CityBuildingListPanel;

public class ScrollGuideStep extends GuideStep {
	/**
	 * The building that the map steps act on; its type also gates step 5.
	 */
	public final BuildingSprite target;

	public ScrollGuideStep(int guideId, BuildingSprite b) {
		super(guideId);
		target = b;
		maxStep = 6;
		textRes = R.string.G002400;
		setTiming((byte) 12, (byte) 1);
	}

	@Override
	public void onStep() {
		if (step == 1) {
			// Runs the building's popup action with its current level.
			target.applyAction(target.buildingData.level);
		} else if (step == 2) {
			// Runs the popup menu's speed-up action, then dismisses the popup.
			getMapLayer().onSpeedUp();
			clearSelection();
		} else if (step == 3) {
			TabWindow w = screen.getCurrentWindow();
			// Clicks help entry 0, the same entry whose button checkStep pointed at.
			if (w instanceof BuildingHelpWindow) {
				((BuildingHelpWindow) w).onItemClicked(0);
			}
		} else if (step == 4) {
			AlertContent content = AlertManager.getContent();
			// The dialog is confirmed and the alert hidden only when the alert shows a
			// MessageDialog.
			if (content instanceof MessageDialog) {
				((MessageDialog) content).onOkClicked();
				AlertManager.hide();
			}
		} else if (step == 5) {
			MainSceneUi.getInstance().getTaskTipView().reset();
			MainSceneUi.getInstance().getTaskTipView().expand();
		} else if (step == 6) {
			final TabWindow w = screen.getCurrentWindow();
			if (w instanceof MissionDetailPage) {
				((MissionDetailPage) w).claimReward();
				MainSceneUi.getInstance().getTaskTipView().reset();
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
			hintRes = R.string.G002401;
		} else if (step == 2) {
			hintRes = R.string.G002402;
		} else if (step == 3) {
			hintRes = R.string.G002403;
		} else if (step == 4) {
			hintRes = R.string.G002404;
		} else if (step == 5) {
			hintRes = R.string.G004007;
		} else if (step == 6) {
			hintRes = R.string.G004008;
		}

		setTiming((byte) 12, (byte) (step + 1));
	}

	@Override
	public void onEnd() {
	}

	@Override
	public int checkStep() {
		if (step == 1) {
			// Steps 1 and 2 report ready whether or not the highlight was accepted.
			highlightUnit(target);
		} else if (step == 2) {
			highlightCity(target, 1);
		} else if (step == 3) {
			TabWindow w = screen.getCurrentWindow();
			if (!(w instanceof BuildingHelpWindow)) {
				return 0;
			}
			BuildingHelpWindow panel = (BuildingHelpWindow) w;
			// Scrolls the list to 50 pixels down; repeated polls leave it there, so the first help
			// button stays where it was located.
			panel.listView.scrollTo(0, 50);
			if (!locateView(panel.getItemButton(0))) {
				return 0;
			}
			placeArrow(4);
		} else if (step == 4) {
			// Nothing is located until an alert is on screen.
			if (!AlertManager.isVisible()) {
				return 0;
			}
			AlertContent content = AlertManager.getContent();
			if (!(content instanceof MessageDialog)
					|| !locateView(((MessageDialog) content).getOkView())) {
				return 0;
			}
			placeArrow(2);

		} else if (step == 5) {
			// For any other building type the guide keeps waiting here.
			if (target.buildingData.type != 3) {
				return 0;
			}

			// The task list is shown on every poll, before the button is measured.
			MainSceneUi.getInstance().showTasks();
			if (!locateView(MainSceneUi.getInstance().getTaskTipView()
					.getTaskButton())) {
				return 0;
			}

			placeArrow(3);
		} else if (step == 6) {
			final TabWindow w = screen.getCurrentWindow();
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
