/*
 * Points at the task button and then, only when firstRun is set, at the reward button of the
 * mission detail page.
 */
package app.tutorial.step;

import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.mission.ui.MissionDetailPage;
import ui.city.building.CityBuildingListPanel;

import com.belleria.war2victorylib.R;

public class TrainingGuideStep extends GuideStep {
	/**
	 * Read only in the constructor: when set, the step gets 2 steps, otherwise 1. Since it is
	 * static, changing it later affects only steps built afterwards.
	 */
	public static boolean firstRun;

	public TrainingGuideStep(int guideId) {
		super(guideId);
		if (firstRun) {
			maxStep = 2;
		} else {
			maxStep = 1;
		}

		textRes = R.string.G002200;
		setTiming((byte) 3, (byte) 1);
	}

	@Override
	public void onStep() {
		if (step == 1) {
			MainSceneUi.getInstance().getTaskTipView().reset();
			MainSceneUi.getInstance().getTaskTipView().expand();
		} else if (step == 2) {
			TabWindow w = screen.getCurrentWindow();
			// Claims the reward only when the mission detail page is the current window.
			if (w instanceof MissionDetailPage) {
				((MissionDetailPage) w).claimReward();
			}
		}
	}

	@Override
	public void updateHint() {
		if (step == 1) {
			// List mode 0 is set as step 1 is entered.
			CityBuildingListPanel.getInstance().setListMode(0);
			hintRes = R.string.G002201;
		} else if (step == 2) {
			hintRes = R.string.G002202;
		}
		setTiming((byte) 3, (byte) (step + 1));
	}

	@Override
	public void onEnd() {
	}

	@Override
	public int checkStep() {
		// Chosen per step and applied once: 3 for the task button, and 4 (placeArrow's default
		// offsets) for the reward button.
		int direction;
		if (step == 1) {
			if (!locateView(MainSceneUi.getInstance().getTaskTipView()
					.getTaskButton())) {
				return 0;
			}
			direction = 3;
		} else if (step == 2) {
			TabWindow w = screen.getCurrentWindow();
			if (!(w instanceof MissionDetailPage)
					|| !locateView(((MissionDetailPage) w).getRewardButton())) {
				return 0;
			}
			direction = 4;
		} else {
			return 0;
		}

		placeArrow(direction);
		return step;
	}
}
