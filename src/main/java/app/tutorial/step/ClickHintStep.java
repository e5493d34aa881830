/*
 * A zero-step hint under timing key 18. Its checkStep always returns 0, and its onEnd replaces it
 * with guide step 19, passing false to showStep.
 */
package app.tutorial.step;

import com.belleria.war2victorylib.R;

public class ClickHintStep extends GuideStep {

    public ClickHintStep(final int guide) {
        super(guide);
        this.maxStep = 0;
        this.textRes = R.string.G003200;
        this.setTiming((byte) 18, (byte) 1);
    }

    @Override
    public void onStep() {
    }

    @Override
    public void updateHint() {
    }

    @Override
    public void onEnd() {
        // 跳转到下一步故事
        NewbieGuideView.getInstance().showStep(GuideStepManager.getInstance().createStep(19), false);
    }

    @Override
    public int checkStep() {
        return 0;
    }
}
