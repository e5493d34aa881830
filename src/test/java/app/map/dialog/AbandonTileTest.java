/*
 * Scripts one own ore field at 12,15 through the 15001 and 15002 replies. The test opens the map,
 * taps that tile and clicks abandon. It then checks the abandon request body and waits for the
 * S09995 text.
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

/** The player taps the own field at 12,15 and abandons it: 15009 carries its id (3301). */
@RunWith(RobolectricTestRunner.class)
public class AbandonTileTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void abandon() throws Exception {
        game = MapSteps.game()
                .reply("game/15001", "state 1", "int 1", "int 5", "int 12", "int 15", "byte 0", "string Ore Hill",
                        "byte 1", "int 3", "byte 0", "int 0", "byte 0")
                .reply("game/15002", MapSteps.field(32))
                .start();
        MapView map = MapSteps.open(game);
        // The tap only hits something once the map holds objects, so the test waits up to 300 runs
        // for them.
        game.runUntil(() -> !map.mapObjects.isEmpty(), 300);
        MapSteps.tap(game, map, 12, 15);
        game.click(game.view(R.id.dialog_map_plain_bottom_abandon));
        // 0xce5 is 3301, the field id, sent as a four-byte int.
        assertEquals("00000ce5", game.sent(15009).get(0));
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.S09995)), 300));
    }
}
