/*
 * Tests promotion for a level-100 officer. 11057 allows it and describes the title, level range
 * and one required item. The promotion page opens, shows the item count, the held-over-needed
 * amount and the level range, and on confirmation sends 11058 with the officer id. The test
 * expects the nv01s970 text and the page to close.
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

/** Promotion (11057 allows it, level 100): the page lists the items; confirming sends 11058, then 11002, 11057. */
@RunWith(RobolectricTestRunner.class)
public class PromoteOfficerTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void officerIsPromoted() throws Exception {
        game = new GameHarness()
                .reply("game/11027", Officers.reply("int 1", Officers.entry(608, "Agrippa", 100, 4, 90)))
                .reply("game/11002", Officers.reply(Officers.entry(608, "Agrippa", 100, 4, 90)))
                // 11057: allowed; "Legate", talent +1, level 100 to 110, one item: 2 badges of 3 held
                .reply("game/11057", "state 1", "byte 1", "string Legate", "int 1", "int 100", "int 110",
                        "string More talent", "int 1", "int 5", "string Badge", "int 2", "int 3")
                .start();
        Officers.openWindow(game, "Agrippa");
        game.click(game.view(R.id.btn_promotion));
        assertTrue(Officers.top() instanceof OfficerDetailPage);
        // Built from the 11057 fields: the item name with its count 2, held 3 over needed 2, and
        // the levels 100 and 110.
        assertTrue(game.shows("Badge" + "x2") && game.shows("3/2") && game.shows("100→110"));
        // This id is the promotion page's confirm button here; Officers.ok then accepts the dialog
        // it opens.
        game.click(game.view(R.id.union_badge_set));
        Officers.ok(game);
        assertEquals(Officers.body(608L), game.sent(11058).get(0));
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.nv01s970)), 30));
        assertTrue(!(Officers.top() instanceof OfficerDetailPage));
    }
}
