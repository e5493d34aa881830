/*
 * A single-step guide that points at scene button 0 and, when it ends, opens the guide created
 * with id 34. With maxStep 0, the first advance enters step 1 and marks the step finished in the
 * same call.
 */
package app.tutorial.step;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.ui.mainscene.MainSceneUi;

public class IntroGuideStep extends GuideStep {
	public IntroGuideStep(int guideId) {
		super(guideId);
		maxStep = 0;
		textRes = R.string.G003100;
	}

	@Override
	public void onStep() {
		if (step == 1) {
			GameActivity.instance.showCityScene();
		}
	}

	@Override
	public void updateHint() {
		if (step == 1) {
			hintRes = R.string.G003101;
		}
	}

	@Override
	public void onEnd() {
		NewbieGuideView.getInstance().showStep(
				GuideStepManager.getInstance().createStep(34), true);
	}

	@Override
	public int checkStep() {
		if (step == 1) {
			if (locateView(MainSceneUi.getInstance().changeSceneView
					.getSceneButton(0))) {
				placeArrow(1);
				return step;
			}
		}
		return 0;
	}
}
