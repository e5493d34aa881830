/*
 * Points at scene button 1 and then at scene button 2 of the main scene. As each step is acted on,
 * it shows the city tip and then the battle scene.
 */
package app.tutorial.step;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.ui.mainscene.MainSceneUi;

public class MenuGuideStep extends GuideStep {
	public MenuGuideStep(int guideId) {
		super(guideId);
		maxStep = 2;
		textRes = R.string.G002000;
		setTiming((byte) 22, (byte) 1);
	}

	@Override
	public void onStep() {
		if (step == 1) {
			GameActivity.instance.showCityTip();
		} else if (step == 2) {
			GameActivity.instance.showBattleScene();
		}
	}

	@Override
	public void updateHint() {
		if (step == 1) {
			hintRes = R.string.nv01s114;
		} else if (step == 2) {
			hintRes = R.string.G002001;
		}

		setTiming((byte) 22, (byte) (step + 1));
	}

	@Override
	public void onEnd() {
	}

	@Override
	public int checkStep() {
		// Both steps use direction 4, which placeArrow handles with its default offsets. Any step
		// other than 1 or 2 leaves locate false and returns 0.
		boolean locate = false;
		if (step == 1) {
			locate = locateView(MainSceneUi.getInstance().changeSceneView
					.getSceneButton(1));
		} else if (step == 2) {
			locate = locateView(MainSceneUi.getInstance().changeSceneView
					.getSceneButton(2));
		}

		if (locate) {
			placeArrow(4);
		}

		return locate ? step : 0;
	}
}
