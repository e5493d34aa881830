/*
 * A one-step confirmation, created disabled, under timing (1, 1). start is overridden to skip
 * itself, clear TrainingGuideStep.firstRun and show guide step 22. If checkStep is reached at step
 * 1 it shows step 41 instead, and it always returns 0.
 */
package app.tutorial.step;

import com.belleria.war2victorylib.R;

public class ConfirmFirstStep extends GuideStep {

    public ConfirmFirstStep(final int guide) {
        super(guide);
        this.maxStep = 1;
        this.textRes = R.string.nv01s118;
        this.enabled = false;
        this.setTiming((byte) 1, (byte) 1);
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
    public void start() {
        skip();
        TrainingGuideStep.firstRun = false;
        NewbieGuideView.getInstance().showStep(GuideStepManager.getInstance().createStep(22), false);
    }

    @Override
    public void onEnd() {
    }

    @Override
    public int checkStep() {
        if (step == 1) {
            NewbieGuideView.getInstance().showStep(GuideStepManager.getInstance().createStep(41), false);
        }
        return 0;
    }
}
