/*
 * A zero-step guide whose onEnd either starts guide step 1 or releases the guide view. Step 1 is
 * chosen only when the construction queue is not full and the city map has a tile at (0, 0). It
 * sets no timing in its constructor.
 */
package app.tutorial.step;

import app.ui.building.levelup.ConstructionQueue;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 地图检视引导
 */
public class MapCheckStep extends GuideStep {

    public MapCheckStep(final int guide) {
        super(guide);
        this.maxStep = 0;
        this.textRes = R.string.G003500;
    }

    @Override
    public void onStep() {
    }

    @Override
    public void updateHint() {
    }

    @Override
    public void onEnd() {
        if (!ConstructionQueue.getInstance().isFull() && GameActivity.instance.getSceneHolder().getCityMap().findTile(0, 0) != null) {
            NewbieGuideView.getInstance().showStep(GuideStepManager.getInstance().createStep(1), false);
        } else {
            NewbieGuideView.getInstance().release();
        }
    }

    @Override
    public int checkStep() {
        return 0;
    }
}
