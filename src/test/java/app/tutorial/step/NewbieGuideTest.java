package app.tutorial.step;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Newbie guide: an open task of the main scene (10006, task 95) starts its guide; Start shows
 * the first hint over its target, and a tap there goes on (the player info, 1017).
 */
@RunWith(RobolectricTestRunner.class)
public class NewbieGuideTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void startsGuideFromTask() throws Exception {
        // The opening guide (28) was seen before.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit()
                .putBoolean("528", true).commit();
        // 10006: one task (id, name, text, open, not claimable, not auto, read, no targets/rewards)
        game = new GameHarness().reply("game/10006", "state 1", "int 1", "int 95", "string Name",
                "string", "byte 0", "byte 0", "byte 0", "byte 1", "byte 0", "byte 0").start();
        NewbieGuideView guide = NewbieGuideView.getInstance();
        assertTrue(NewbieGuideView.isGuideActive() && guide.currentStep instanceof InputFocusStep);
        assertTrue(game.shows("Give your commander a name."));
        game.click(guide.startButton);
        assertTrue(game.runUntil(() -> game.shows("Tap the name."), 20));
        View head = MainSceneUi.getInstance().sceneView.getView();
        int[] at = new int[2];
        head.getLocationInWindow(at);
        Rect bounds = guide.currentStep.bounds;
        assertEquals(new Rect(at[0], at[1], at[0] + head.getWidth(), at[1] + head.getHeight()), bounds);
        int asked = game.sent(1017).size();
        long now = SystemClock.uptimeMillis();
        guide.maskOverlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                bounds.centerX(), bounds.centerY(), 0));
        game.run(20);
        assertEquals(asked + 1, game.sent(1017).size());
    }
}
