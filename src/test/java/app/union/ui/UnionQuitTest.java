/*
 * Checks a deputy (role 1) who resigns and then leaves. Resign's ok sends 5022, and the union data
 * is read again with 5001. Withdraw's ok sends 14032, whose byte 1 answer shows the notice text.
 * Only that notice's ok sends 5023, after which the S440 string shows.
 */
package app.union.ui;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 90: a deputy resigns the post (5022), then leaves the union after its notice (14032, 5023). */
@RunWith(RobolectricTestRunner.class)
public class UnionQuitTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void resignsAndLeaves() throws Exception {
        game = UnionSteps.member(new GameHarness(), 1)
                .reply("game/14032", "state 1", "byte 1", "string Troops on the way return.").start();
        MyUnionPage page = ((UnionMainPage) UnionSteps.open(game)).myUnionPage;
        game.click(page.demissionButton);
        UnionSteps.ok(game);
        assertEquals(1, game.sent(5022).size());
        // 5001 was already sent once when the window opened, so a count above 1 shows the reread
        // after resigning.
        assertTrue(game.runUntil(() -> game.sent(5001).size() > 1, 50));
        game.click(page.withdrawButton);
        UnionSteps.ok(game);
        assertEquals(UnionSteps.body(501L, 1), game.sent(14032).get(0));
        UnionSteps.shows(game, "Troops on the way return.");
        UnionSteps.ok(game);
        assertEquals(1, game.sent(5023).size());
        UnionSteps.shows(game, game.activity.getString(R.string.S440));
    }
}
