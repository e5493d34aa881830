/*
 * A one-step confirmation under timing (1, 3) that, unlike the first two, leaves enabled
 * unchanged. Like ConfirmFirstStep's, its start skips itself, clears TrainingGuideStep.firstRun
 * and shows step 22. At step 1 checkStep shows guide step 1, and it returns 0.
 */
package app.tutorial.step;

import com.belleria.war2victorylib.R;

public class ConfirmThirdStep extends GuideStep {

    public ConfirmThirdStep(final int guide) {
        super(guide);
        this.maxStep = 1;
        this.textRes = R.string.nv01s120;
        this.setTiming((byte) 1, (byte) 3);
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
            NewbieGuideView.getInstance().showStep(GuideStepManager.getInstance().createStep(1), false);
        }
        return 0;
    }
}
