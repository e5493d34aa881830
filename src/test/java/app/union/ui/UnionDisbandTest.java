/*
 * Checks disbanding by the leader with no 14032 answer scripted. Confirming the disband alert
 * sends 14032 and then 5023. The window then shows the S11065 string.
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

/** Job 90: the leader disbands the union (14032 without notice, then 5023). */
@RunWith(RobolectricTestRunner.class)
public class UnionDisbandTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void disbands() throws Exception {
        game = UnionSteps.member(new GameHarness(), 0).start();
        MyUnionPage page = ((UnionMainPage) UnionSteps.open(game)).myUnionPage;
        game.click(page.disbandButton);
        UnionSteps.ok(game);
        // 501 is the player's own id from the 1017 profile reply built in UnionSteps, followed by
        // int 1.
        assertEquals(UnionSteps.body(501L, 1), game.sent(14032).get(0));
        assertEquals(1, game.sent(5023).size());
        UnionSteps.shows(game, game.activity.getString(R.string.S11065));
    }
}
