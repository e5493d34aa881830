/*
 * A zero-step guide that changes no hint or timing; checkStep always returns 0, and onEnd releases
 * the guide view.
 */
package app.tutorial.step;

import com.belleria.war2victorylib.R;

/**
 * 等待故事
 */
public class WaitStep extends GuideStep {

    public WaitStep(final int guide) {
        super(guide);
        this.maxStep = 0;
        this.textRes = R.string.G002900;
    }

    @Override
    public void onStep() {
    }

    @Override
    public void updateHint() {
    }

    @Override
    public void onEnd() {
        // 引导结束，清掉所有数据
        NewbieGuideView.getInstance().release();
    }

    @Override
    public int checkStep() {
        return 0;
    }
}
