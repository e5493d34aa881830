/*
 * Scripts an own ore field at 12,15 with an army gathering on it. The test opens the field,
 * confirms an early harvest, and checks the 15008 body and the reply text. The 15002 reply is
 * built with concat, which appends the gathering fields to MapSteps.field(32). The 15016 reply
 * supplies the detail in which Varro's load of 500 appears.
 */
package app.map.dialog;

import app.battle.map.MapSteps;
import app.battle.map.MapView;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The player opens the own ore field at 12,15 where Varro has gathered for 10 minutes, harvests
 * early (confirmed): 15008 carries the field id and the reply's text shows; the detail shows the
 * army's load.
 */
@RunWith(RobolectricTestRunner.class)
public class HarvestFieldTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void harvest() throws Exception {
        // The final long 600000 in the 15002 reply is the 10 minutes of gathering, counted in
        // milliseconds.
        game = MapSteps.game()
                .reply("game/15001", "state 1", "int 1", "int 5", "int 12", "int 15", "byte 0", "string Ore Hill",
                        "byte 1", "int 3", "byte 0", "int 0", "byte 0")
                .reply("game/15002", concat(MapSteps.field(32), "byte 0", "int 0", "byte 2", "int 0", "int 0", "long 600000"))
                .reply("game/15008", "state 1", "long 0", "string 300 ore harvested")
                // the field (id 3301) and the army gathering there, Varro (id 901, load 500)
                .reply("game/15016", "state 1", "string", "string Ore Hill", "int 12", "int 15", "int 3301", "int 3",
                        "byte 0", "int 0", "string", "int 0", "int 0", "double 1", "byte 0", "int 0", "int 1",
                        "long 901", "string Varro", "int 0", "byte 0", "string", "int 0", "int 0", "int 12", "int 500",
                        "long 0", "byte 2", "long 0")
                .start();
        MapView map = MapSteps.open(game);
        game.runUntil(() -> !map.mapObjects.isEmpty(), 300);
        MapSteps.tap(game, map, 12, 15);
        game.click(game.view(R.id.dialog_map_plain_bottom_button7));
        game.click(game.view(R.id.map_field_gain_btn));
        // The early harvest waits for a confirm, which is clicked here by its S10085 text.
        MapSteps.clickText(game, game.activity.getString(R.string.S10085));
        // 0xce5 is 3301, the field id from the 15016 reply.
        assertEquals("00000ce5", game.sent(15008).get(0));
        assertTrue(game.runUntil(() -> game.shows("300 ore harvested"), 300));
        // button2 opens the detail, where the army's load of 500 must be shown.
        game.click(game.view(R.id.map_field_enter_into_button2));
        assertTrue(game.shows("500"));
    }

    /**
     * Returns a new array holding a's items followed by b's. For example, lengths 3 and 2 give 5
     * slots, with b copied in from index 3. Arrays.copyOf allocates the new array, so a itself is
     * not changed.
     */
    private static String[] concat(String[] a, String... b) {
        String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
