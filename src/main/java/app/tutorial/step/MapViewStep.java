/*
 * A zero-step guide under timing (8, 1) that tests the same two conditions as MapCheckStep but
 * chains differently. onEnd releases the guide view when the construction queue is full or no city
 * tile is at (0, 0). Otherwise it shows step 21, passing true to showStep. checkStep always
 * returns 0.
 */
package app.tutorial.step;

import app.battle.map.BuildingSprite;
import app.ui.building.levelup.ConstructionQueue;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 地图查看故事
 */
public class MapViewStep extends GuideStep {

    public MapViewStep(final int guide) {
        super(guide);
        this.maxStep = 0;
        this.textRes = R.string.G002600;
        this.setTiming((byte) 8, (byte) 1);
    }

    @Override
    public void onStep() {
    }

    @Override
    public void updateHint() {
    }

    @Override
    public void onEnd() {
        BuildingSprite building = GameActivity.instance.getSceneHolder().getCityMap().findTile(0, 0);
        if (ConstructionQueue.getInstance().isFull() || building == null) {
            NewbieGuideView.getInstance().release();
        } else {
            NewbieGuideView.getInstance().showStep(GuideStepManager.getInstance().createStep(21), true);
        }
    }

    @Override
    public int checkStep() {
        return 0;
    }
}
