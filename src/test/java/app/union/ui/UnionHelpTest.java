/*
 * Checks the help tab 7 for a plain member (role 4). The 5044 reply lists no own requests and two
 * from other players. Each row has a help button sending 5045, and the help-all button sends one
 * 5046.
 */
package app.union.ui;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 97: help requests of members (5044): help one (5045), help all (5046). */
@RunWith(RobolectricTestRunner.class)
public class UnionHelpTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void helpsMembers() throws Exception {
        // 5044: no own requests; two of others (id, time, level, name, kind, building, done,
        // needed, head)
        game = UnionSteps.member(new GameHarness(), 4)
                .reply("game/5044", "state 1", "int 0", "int 2",
                        "long 901", "long 77", "int 3", "string Gus", "byte 1", "string Barracks",
                        "int 1", "int 5", "int 0",
                        "long 902", "long 78", "int 4", "string Hal", "byte 2", "string Farm",
                        "int 2", "int 5", "int 0").start();
        UnionSteps.open(game);
        UnionSteps.tab(game, 7);
        // The building name and the reply's level 3 appear as the single text BarracksLv.3, so
        // that is the string matched.
        UnionSteps.shows(game, "Gus", "BarracksLv.3", "Hal");
        // With two requests listed, the empty-list text must stay hidden.
        assertFalse(game.shows(game.activity.getString(R.string.emptyHelp)));
        game.click(UnionSteps.inRow(game, "Gus", R.id.help_btn));
        // Helping Gus sends the request id 901 and the time field 77, both as longs.
        assertEquals(UnionSteps.body(901L, 77L), game.sent(5045).get(0));
        game.click(game.view(R.id.btn_help_all));
        assertEquals(1, game.sent(5046).size());
    }
}
