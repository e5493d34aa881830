/*
 * Speeds up a queued training entry (id 9, 25 troops) from the barracks queue tab. The accelerate
 * button must show a 20-diamond cost, OK must send 3015 carrying only the entry id, and the test
 * then waits for the Done. toast.
 */
package app.telrador;

import app.battle.dialog.MessageDialog;
import app.ui.alert.AlertManager;
import app.ui.city.officer.Officers;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** City military: speed up the training entry with diamonds (3015: the entry id). */
@RunWith(RobolectricTestRunner.class)
public class SpeedUpTrainingTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void speedsUpTraining() throws Exception {
        game = BarracksSteps.barracks(new GameHarness(), 40, new long[] {9, 25, 750000, 1}).start();
        TrainingQueuePanel barracks = BarracksSteps.enter(game);
        game.click(barracks.tabWidgetLayout.getChildAt(2));
        game.click(game.view(R.id.military_factory_button_accelerate));
        assertTrue(game.shows("Costs 20 diamonds"));
        // The barracks replies are queued again with 65 owned and an empty queue before OK is
        // pressed, so any reload after the speed-up reads the finished state.
        BarracksSteps.barracks(game, 65);
        // OK without the click's wait, so the toast is seen before it fades.
        ((MessageDialog) AlertManager.getContent()).okButton.button.performClick();
        assertTrue(game.runUntil(() -> game.shows("Done."), 50));
        assertEquals(Arrays.asList(Officers.body(9L)), game.sent(3015));
    }
}
