/*
 * Scripts an empty space at 11,14 whose 15002 reply carries the move-city command bit. The test
 * taps the space, picks the move and confirms it, then checks the 2004 body. A new 2001 reply with
 * the new place is registered before the confirm, so the city header can show 11,14 once the
 * windows are closed.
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
 * The player taps the empty space at 11,14, moves the city there and confirms: 2004 carries mode 1
 * and the place, and the city header shows the new place.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveCityHereTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void moveCity() throws Exception {
        game = MapSteps.game()
                .reply("game/15001", "state 1", "int 1", "int 0", "int 11", "int 14", "byte 0", "byte 0", "int 7", "byte 0")
                // the space at 11,14, command bit 1024 (move city)
                .reply("game/15002", "state 1", "int 0", "byte 0", "byte 0", "byte 0", "long 0", "int 11", "int 14",
                        "byte 0", "byte 0", "int 1024")
                .start();
        MapView map = MapSteps.open(game);
        game.runUntil(() -> !map.mapObjects.isEmpty(), 300);
        MapSteps.tap(game, map, 11, 14);
        game.click(game.view(R.id.dialog_map_plain_bottom_button2));
        // The reply is registered before the confirm, so the city fetch triggered by the move
        // returns the new place 11,14.
        game.reply("game/2001", "state 1", "byte 0", "byte 0", "int 1", "long 77", "string Fort Alder", "int 11", "int 14");
        MapSteps.clickText(game, game.activity.getString(R.string.S10085));
        // The body is the mode byte 01 followed by 11 (0x0b) and 14 (0x0e) as four-byte ints.
        assertEquals("010000000b0000000e", game.sent(2004).get(0));
        // This waits for at least a second 2001 request, which shows the city was fetched again
        // after the move.
        assertTrue(game.runUntil(() -> game.sent(2001).size() > 1, 300));
        game.activity.windowManager.closeAllWindows();
        // The header is only checked after the windows are closed, since they would cover it.
        assertTrue(game.runUntil(() -> game.shows("11,14"), 300));
    }
}
