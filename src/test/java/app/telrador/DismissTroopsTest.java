/*
 * Dismisses 15 of 40 owned Rifles through the barracks: tab 1 of the barracks window, the Rifles
 * row, the dismiss button, then the dismiss dialog's slider. It checks the shown count and the
 * food that comes back, that confirming sends 3002 with army 1 and count 15, and that the training
 * dialog becomes the top window again.
 */
package app.telrador;

import app.battle.map.CitySteps;
import app.ui.city.officer.Officers;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** City military: dismiss owned troops from their training dialog (3002: army, count). */
@RunWith(RobolectricTestRunner.class)
public class DismissTroopsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void dismissesTroops() throws Exception {
        game = BarracksSteps.barracks(new GameHarness(), 40).start();
        TrainingQueuePanel barracks = BarracksSteps.enter(game);
        game.click(barracks.tabWidgetLayout.getChildAt(1));
        CitySteps.tap(game, "Rifles");
        game.click(game.view(R.id.dismiss_button));
        // Waits, with a limit of 20, for the dismiss dialog to become the top window before its
        // slider is looked up.
        assertTrue(game.runUntil(() -> BarracksSteps.top() instanceof ArmyDismissDialog, 20));
        ((GameSeekBar) game.view(R.id.army_dissmiss_seekbar_layout)).setProgress(15);
        // 30% of 5 food each comes back
        assertTrue(GameHarness.visibleTexts(game.decor()).containsAll(Arrays.asList("x15", "22")));
        // The 22 checked above is 15 × 5 food × 30% = 22.5, shown without its fraction; after this
        // button, CitySteps.ok answers the following step before the 3002 body is checked.
        game.click(game.view(R.id.dismiss_sub_button));
        CitySteps.ok(game);
        assertEquals(Arrays.asList(Officers.body(1, 15)), game.sent(3002));
        assertTrue(game.runUntil(() -> BarracksSteps.top() instanceof TrainingDialog, 50));
    }
}
