/*
 * Walks the player through four taps: the building list toggle, one list item, the task button and
 * the reward button of the mission detail page. For each step, checkStep locates the control, aims
 * the arrow at it and returns the step number. Once the step advances, onStep performs that
 * control's action.
 */
package app.tutorial.step;

import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.mission.ui.MissionDetailPage;
import ui.city.building.CityBuildingListItem;
import ui.city.building.CityBuildingListPanel;

import com.belleria.war2victorylib.R;

public class BattleGuideStep extends GuideStep {
	/**
	 * Counts polls during step 2 and is never reset, so the wait happens only once per instance.
	 */
	public int idleTicks = 0;

	public BattleGuideStep(int guideId) {
		super(guideId);
		maxStep = 4;
		textRes = R.string.G000305;
		setTiming((byte) 7, (byte) 1);
	}

	@Override
	public void onStep() {
		if (step == 1) {
			CityBuildingListPanel.getInstance().setListMode(1);
		} else if (step == 2) {
			final CityBuildingListItem item = CityBuildingListPanel
					.getInstance().findItem(0, 2, 1);
			if (item != null) {
				item.performClick();
			}
		} else if (step == 3) {
			MainSceneUi.getInstance().getTaskTipView().reset();
			MainSceneUi.getInstance().getTaskTipView().expand();
		} else if (step == 4) {
			// The reward is claimed only when the mission detail page is the current window;
			// otherwise the step advances with no action.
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
			hintRes = R.string.G000306;
		} else if (step == 2) {
			hintRes = R.string.G000307;
		} else if (step == 3) {
			hintRes = R.string.G000308;
		} else if (step == 4) {
			hintRes = R.string.G000309;
		}
		setTiming((byte) 7, (byte) (step + 1));
	}

	@Override
	public void onEnd() {
	}

	@Override
	public int checkStep() {
		if (step == 1) {
			if (!locateView(CityBuildingListPanel.getInstance().getToggleButton())) {
				return 0;
			}
			placeArrow(3);
		} else if (step == 2) {
			// wait a few updates before looking for the list item
			if (idleTicks++ < 5) {
				// Because of the post-increment, polls that see 0 to 4 return here; the sixth poll
				// sees 5 and goes on to search for the list item.
				return 0;
			}
			final CityBuildingListItem item = CityBuildingListPanel
					.getInstance().findItem(0, 2, 1);
			if (item == null || !locateView(item.getButton())) {
				return 0;
			}
			placeArrow(3);
		} else if (step == 3) {
			// The task list is shown on every poll, before the task button is measured.
			MainSceneUi.getInstance().showTasks();
			if (!locateView(MainSceneUi.getInstance().getTaskTipView().getTaskButton())) {
				return 0;
			}
			placeArrow(3);
		} else if (step == 4) {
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
