/*
 * Tests a two-step exchange on the star button. The first 11018 carries flag 0, and the server
 * answers state 2 with a question that the window shows. The reply is then switched to state 1.
 * Confirming resends 11018 with flag 1, and the window is expected to show the S11540 text.
 */
package app.officer.points;

import app.ui.city.officer.Officers;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The star button of an officer's window: the server asks (11018 state 2), confirming resends with flag 1. */
@RunWith(RobolectricTestRunner.class)
public class OfficerStarItemTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void starItemIsUsed() throws Exception {
        game = new GameHarness()
                .reply("game/11027", Officers.reply("int 1", Officers.entry(611, "Servius", 30, 3, 40)))
                .reply("game/11002", Officers.reply(Officers.entry(611, "Servius", 30, 3, 40)))
                .reply("game/11018", "state 2", "string Use 20 diamonds?")
                .start();
        Officers.openWindow(game, "Servius");
        game.click(game.view(R.id.officer_button_up));
        assertEquals(Officers.body(611L, (byte) 0), game.sent(11018).get(0));
        assertTrue(game.shows("Use 20 diamonds?"));
        // Must be swapped before confirming, since the confirmation sends the second 11018 and
        // reads this reply.
        game.reply("game/11018", "state 1");
        Officers.ok(game);
        assertEquals(Officers.body(611L, (byte) 1), game.sent(11018).get(1));
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.S11540)), 30));
    }
}
