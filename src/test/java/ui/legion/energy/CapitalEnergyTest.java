/*
 * Opens the capital scene with two energy slots from 14011 and acts on each one. The first is
 * producing with 7200000 ms (2 hours) left, so it opens the energy window with both texts and the
 * S50379 string. Once that window is closed, the second slot, full with no time left, sends 14012,
 * and the reply's message shows as a toast.
 */
package ui.legion.energy;

import app.legion.scene.CapitalSteps;
import app.legion.scene.LegionBuildingScene;
import app.union.ui.UnionSteps;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 106 (energy): a producing energy slot shows its time left; a full one is collected (14012). */
@RunWith(RobolectricTestRunner.class)
public class CapitalEnergyTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void collectsEnergy() throws Exception {
        // 14011: two slots (place, state 1 producing / 2 full, time left, id, ...), two texts;
        // 14012: the amount and a message
        game = CapitalSteps.capital(new GameHarness())
                .reply("game/14011", "state 1", "int 2",
                        "int 0", "int 1", "long 7200000", "int 31", "int 0", "int 0", "int 0",
                        "int 1", "int 2", "long 0", "int 32", "int 0", "int 0", "int 0",
                        "string Energy builds up", "int 0", "string Collect it when full")
                .reply("game/14012", "state 1", "int 500", "string Collected 500 energy").start();
        LegionBuildingScene scene = CapitalSteps.open(game);
        scene.slots[0].reset();
        // The result is not asserted here; the check on the next line fails if no window opened.
        game.runUntil(() -> UnionSteps.current() != null, 20);
        assertTrue(UnionSteps.current() instanceof LegionEnergyWindow);
        UnionSteps.shows(game, "Energy builds up", "Collect it when full",
                game.activity.getString(R.string.S50379));
        game.click(game.activity.windowManager.exitButton);
        scene.slots[1].reset();
        UnionSteps.infoToast(game, "Collected 500 energy");
        // The body carries 32, the id of the full slot in 14011, not its place 1.
        assertEquals(UnionSteps.body(32), game.sent(14012).get(0));
    }
}
