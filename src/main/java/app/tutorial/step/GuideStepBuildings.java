/*
 * Two-step tutorial step. Step 1 shows the city tip and points an arrow at the second item of the
 * scene-switch view once that item is located. Step 2 only asks the guide view to show guide 33
 * from updateHint, and checkStep returns 0 for it.
 */
package app.tutorial.step;

import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class GuideStepBuildings extends GuideStep {

    public GuideStepBuildings(int guideId) {
        super(guideId);
        maxStep = 2;
        textRes = R.string.G003000;
    }

    @Override
    public void onStep() {
        switch (step) {
            case 1:
                GameActivity.instance.showCityTip();
                break;
        }
    }

    @Override
    public void updateHint() {
        switch (step) {
            case 1: {
                hintRes = R.string.G003001;
            }
            break;
            case 2:
                NewbieGuideView.getInstance().showStep(
                        GuideStepManager.getInstance().createStep(33), false);
                break;
        }
    }

    @Override
    public void onEnd() {
    }

    @Override
    public int checkStep() {
        int result = 0;
        switch (step) {
            case 1: {
                // Returns the step number only after the view is located, so the arrow is placed
                // only on success; a result of 0 leaves the guide view waiting.
                result = locateView(MainSceneUi.getInstance().changeSceneView.getItem(1))
                        ? step
                        : 0;
                if (result > 0) {
                    placeArrow(1);
                }
            }
            break;

        }
        return result;
    }
}
