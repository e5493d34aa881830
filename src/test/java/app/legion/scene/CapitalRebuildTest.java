/*
 * Enters the capital from the alliance hall while the capital is in ruins, then confirms a
 * rebuild. The capital id 9 from 14008 is carried into 14010 and then into 14016. The test ends
 * once 14010 has been asked again after the rebuild.
 */
package app.legion.scene;

import app.legion.logistics.CapitalRebuildWindow;
import app.union.ui.UnionSteps;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 102: the legion capital lies in ruins (14008, 14010 kind 2); the player rebuilds it (14016). */
@RunWith(RobolectricTestRunner.class)
public class CapitalRebuildTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void rebuildsCapital() throws Exception {
        // 14008: capital 9; 14010: at 100,200, no slots, kind 2 (texts, cost 5000)
        game = UnionSteps.hall(UnionSteps.member(new GameHarness(), 0))
                .reply("game/14008", "state 1", "int 9")
                .reply("game/14010", "state 1", "string", "int 100", "int 200", "int 0", "int 2",
                        "string Capital in ruins", "string Rebuild it", "int 5000").start();
        UnionSteps.enterHall(game);
        game.click(game.view(R.id.btn_legion_capital));
        assertEquals(UnionSteps.body(9), game.sent(14010).get(0));
        assertTrue(UnionSteps.current() instanceof CapitalRebuildWindow);
        // The location line is S09418 followed by the reply's 100 and 200 in brackets.
        UnionSteps.shows(game, "Capital in ruins", game.activity.getString(R.string.S09418) + "[100,200]");
        game.click(game.view(R.id.legion_rebuild));
        UnionSteps.ok(game);
        assertEquals(UnionSteps.body(9), game.sent(14016).get(0));
        // The second 14010 comes later than the click, so the test runs until it shows up instead
        // of asserting at once.
        assertTrue(game.runUntil(() -> game.sent(14010).size() > 1, 20));
    }
}
