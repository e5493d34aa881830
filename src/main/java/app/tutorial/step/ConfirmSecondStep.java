/*
 * A disabled one-step confirmation under timing (1, 2) with no start override. At step 1 checkStep
 * shows guide step 42, and it always returns 0; updateHint sets hintRes to -1 at step 1.
 */
package app.tutorial.step;

import com.belleria.war2victorylib.R;

public class ConfirmSecondStep extends GuideStep {

    public ConfirmSecondStep(final int guide) {
        super(guide);
        this.maxStep = 1;
        this.textRes = R.string.nv01s119;
        this.enabled = false;
        this.setTiming((byte) 1, (byte) 2);
    }

    @Override
    public void onStep() {
    }

    @Override
    public void updateHint() {
        if (step == 1) {
            this.hintRes = -1;
        }
    }

    @Override
    public void onEnd() {
    }

    @Override
    public int checkStep() {
        if (step == 1) {
            NewbieGuideView.getInstance().showStep(GuideStepManager.getInstance().createStep(42), false);
        }
        return 0;
    }
}
