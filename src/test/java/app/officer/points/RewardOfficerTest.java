/*
 * Tests the award dialog. Opening it requests the rewards (11020), whose reply lists one item with
 * its name, description and held count. Using that item and confirming sends 11036 with the item
 * id and officer id. The dialog is expected to close, and the officer is reloaded once more.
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

/** Award of an officer's window: the rewards (11020) list; using one sends 11036, then 2026, 11020, 11002. */
@RunWith(RobolectricTestRunner.class)
public class RewardOfficerTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void rewardItemIsGiven() throws Exception {
        game = new GameHarness()
                .reply("game/11027", Officers.reply("int 1", Officers.entry(604, "Marcus", 9, 2, 30)))
                .reply("game/11002", Officers.reply(Officers.entry(604, "Marcus", 9, 2, 30)))
                // 11020: total 5, one reward item 77 "Laurel" (2 held)
                .reply("game/11020", "state 1", "int 5", "int 1", "int 77", "int 0", "int 0",
                        "byte 0", "byte 0", "byte 0", "string Laurel", "string Loyalty up", "int 0", "int 2")
                .start();
        Officers.openWindow(game, "Marcus");
        game.click(game.view(R.id.officer_award));
        OfficerAwardDialog awards = (OfficerAwardDialog) Officers.top();
        assertTrue(game.shows("Laurel") && game.shows("Loyalty up") && game.shows("2"));
        // The use button is taken from child index 1 of the list, which is where the test expects
        // the single reward row.
        game.click(awards.listView.getChildAt(1).findViewById(R.id.functional_stockpile_item_button_use));
        Officers.ok(game);
        assertEquals(Officers.body(77, 604L), game.sent(11036).get(0));
        assertTrue(game.runUntil(() -> !(Officers.top() instanceof OfficerAwardDialog), 30));
        // One 11002 comes from opening the window and one from the refresh after 11036.
        assertEquals(2, game.sent(11002).size());
    }
}
