/*
 * Covers the two actions offered for officers in states 3 and 5, the last argument of
 * Officers.entry. The 11002 reply describes Brennus first and is swapped to Tullus before his
 * window opens, so each window shows the matching officer's buttons. Persuading sends the officer
 * id in 11015 and shows the server's text. Seeking sends 11017. Each action is expected to close
 * the officer window.
 */
package app.officer.points;

import app.officer.equipment.ui.EquipmentTabsPage;
import app.ui.city.officer.Officers;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A captive officer (state 3) is persuaded (11015, his name told); an officer held elsewhere (state 5) is sought (11017). */
@RunWith(RobolectricTestRunner.class)
public class CaptiveAndSeekTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void captiveAndSeek() throws Exception {
        game = new GameHarness()
                .reply("game/11027", Officers.reply("int 2", Officers.entry(612, "Brennus", 12, 2, 40, 3),
                        Officers.entry(613, "Tullus", 14, 3, 50, 5)))
                .reply("game/11002", Officers.reply(Officers.entry(612, "Brennus", 12, 2, 40, 3)))
                .reply("game/11015", "state 1", "long 612", "string Brennus joins you")
                .start();
        Officers.openWindow(game, "Brennus");
        game.click(game.view(R.id.officer_captive_button1));
        assertEquals(Officers.body(612L), game.sent(11015).get(0));
        assertTrue(game.runUntil(() -> game.shows("Brennus joins you"), 30));
        // Because the persuasion result closes the window, Tullus is reached next by tapping him
        // in the list.
        assertTrue(!(Officers.top() instanceof EquipmentTabsPage));
        // Must precede the tap: opening Tullus's window requests 11002, and without the swap the
        // reply would still describe the captive Brennus.
        game.reply("game/11002", Officers.reply(Officers.entry(613, "Tullus", 14, 3, 50, 5)));
        Officers.tap(game, "Tullus");
        assertTrue(game.runUntil(() -> Officers.top() instanceof EquipmentTabsPage, 30));
        game.click(game.view(R.id.officer_seek_button2));
        assertEquals(Officers.body(613L), game.sent(11017).get(0));
        assertTrue(game.runUntil(() -> !(Officers.top() instanceof EquipmentTabsPage), 30));
    }
}
