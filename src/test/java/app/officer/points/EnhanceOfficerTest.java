/*
 * Opens Decimus's window, presses enhance, and checks the item-list request and the dialog showing
 * both item and officer. It then checks that using the single listed item sends 11043 with the
 * item id and the officer id. The canned 8007 reply holds one item, so its row is child 0 of the
 * list. After the use, the dialog is expected to close and the officer to be reloaded.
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

/** Enhance of an officer's window: the items (8007 mode 1) list; using one sends 11043, then 1005, 11042, 11027, 11002. */
@RunWith(RobolectricTestRunner.class)
public class EnhanceOfficerTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void enhanceItemIsUsed() throws Exception {
        game = new GameHarness()
                .reply("game/11027", Officers.reply("int 1", Officers.entry(605, "Decimus", 8, 2, 30)))
                .reply("game/11002", Officers.reply(Officers.entry(605, "Decimus", 8, 2, 30)))
                // 8007: one item 31 "Drill book", 3 held
                .reply("game/8007", "state 1", "int 1", "int 31", "int 31", "string Drill book",
                        "string Enhances an officer", "int 0", "int 3", "int 10")
                .start();
        Officers.openWindow(game, "Decimus");
        game.click(game.view(R.id.officer_enhance));
        // Checks the last 8007 sent rather than the first, so earlier 8007 requests do not affect
        // the check. Mode 1 selects the enhance items.
        assertEquals(Officers.body(1), game.sent(8007).get(game.sent(8007).size() - 1));
        OfficerSpeedupDialog panel = (OfficerSpeedupDialog) Officers.top();
        assertTrue(game.shows("Drill book") && game.shows("Decimus"));
        game.click(panel.listView.getChildAt(0).findViewById(R.id.functional_stockpile_item_button_use));
        assertEquals(Officers.body(31, 605L), game.sent(11043).get(0));
        assertTrue(game.runUntil(() -> !(Officers.top() instanceof OfficerSpeedupDialog), 30));
        // One 11002 comes from opening the window and one from the refresh chain after 11043. A
        // count of two shows the officer was reloaded exactly once.
        assertEquals(2, game.sent(11002).size());
    }
}
