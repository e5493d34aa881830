/*
 * Opens the capital's defence building, checks the page fetched by 14034, and orders a repair. The
 * 14018 reply carries the price text shown in the confirm. The ok sends 14019 and is followed by a
 * second 14034 that reloads the page.
 */
package app.legion.scene;

import app.union.ui.AllianceDefencePage;
import app.union.ui.UnionSteps;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 105: the defence building (14034) gives a repair order (14018, confirm, 14019, 14034). */
@RunWith(RobolectricTestRunner.class)
public class CapitalDefenceTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void ordersRepair() throws Exception {
        // 14034: id, state 1 (truce), name, text, count, officer, time, level, rank, score, one
        // army (id, name, count); 14018: the order's price text
        game = CapitalSteps.capital(new GameHarness(), 8)
                .reply("game/14034", "state 1", "int 2", "int 1", "string Steel Gate",
                        "string Walls hold", "int 0", "string Bo", "long 0", "int 1", "int 0", "int 0",
                        "int 1", "int 5", "string Tanks", "int 40")
                .reply("game/14018", "state 1", "string Repair for 100 gold").start();
        CapitalSteps.open(game);
        assertTrue(CapitalSteps.tap(game, 8) instanceof AllianceDefencePage);
        assertEquals(UnionSteps.body(2), game.sent(14034).get(0));
        UnionSteps.shows(game, "Steel Gate", "Walls hold", "Bo", "Tanks", "40");
        game.click(game.view(R.id.alliance_defence_content_button_change_repair));
        // The repair button sends 14018 with byte 0; the same byte 0 comes back as the middle
        // value of 14019.
        assertEquals(UnionSteps.body((byte) 0), game.sent(14018).get(0));
        UnionSteps.shows(game, "Repair for 100 gold");
        // union 3, repair, building 2
        UnionSteps.ok(game);
        assertEquals(UnionSteps.body(3, (byte) 0, 2), game.sent(14019).get(0));
        // A second 14034 after the order shows that the page is fetched again.
        assertEquals(2, game.sent(14034).size());
    }
}
