package battle.command;

import app.battle.map.MapSteps;
import app.battle.map.MapView;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The player taps a tile of each kind on the world map: each asks for its details (15002) and
 * opens its window with them; the legion capital asks for its legion.
 */
@RunWith(RobolectricTestRunner.class)
public class TapTileTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** Taps (x, y) with that 15002 detail; the window shows the text expected. */
    private void tap(MapView map, int x, int y, String shown, String... detail) throws Exception {
        game.activity.windowManager.closeAllWindows();
        game.reply("game/15002", detail);
        int asked = game.sent(15002).size();
        MapSteps.tap(game, map, x, y);
        game.run(20);
        assertEquals(String.format("%08x%08x", x, y), game.sent(15002).get(asked));
        assertTrue(shown + " not in " + GameHarness.visibleTexts(game.decor()), game.shows(shown));
    }

    @Test
    public void tapTiles() throws Exception {
        game = new GameHarness()
                .reply("game/1005", "state 1", "long 77")
                .reply("game/2001", "state 1", "byte 0", "byte 0", "int 1", "long 77", "string Fort Alder", "int 12", "int 14")
                // a player city, a field, a creep, a stronghold and a space tile around the city
                .reply("game/15001", "state 1", "int 6",
                        "int 1", "int 13", "int 14", "byte 0", "byte 0", "int 5", "string Brenna", "string Oaks",
                        "string Brenna", "int 0", "long 0", "byte 0", "byte 0", "byte 0", "byte 0", "int 0", "byte 0", "string", "string",
                        "int 5", "int 12", "int 15", "byte 0", "string Ore Hill", "byte 1", "int 3", "byte 0", "int 0", "byte 0",
                        "int 6", "int 13", "int 13", "byte 0", "byte 0", "int 4", "string", "int 90", "int 100", "byte 0", "long 0", "long 0",
                        "int 10", "int 12", "int 13", "byte 0", "string Watchtower", "int 0", "long 0", "long 0", "int 2",
                        "int 0", "int 11", "int 14", "byte 0", "byte 0", "int 7", "byte 0",
                        "int 4", "int 11", "int 13", "byte 0", "int 21", "string Old Capital", "int 1", "int 0", "int 0", "string", "byte 1")
                .reply("game/15017", "state 1")
                // one held item of type 19 (a stronghold countdown) that has already run out
                .reply("game/1015", "state 1", "int 1", "long 19", "string Truce", "long 0")
                .start();
        MapView map = MapSteps.open(game);
        game.runUntil(() -> map.mapObjects.size() == 6, 300);
        tap(map, 13, 14, "Brenna", "state 1", "int 1", "byte 0", "byte 0", "byte 0", "string Brenna", "long 0", "string Oaks",
                "long 0", "long 0", "string Brenna", "int 0", "byte 0", "byte 0", "byte 0", "byte 0", "byte 0", "byte 0", "int 3");
        tap(map, 12, 15, "Ore Hill Lv.0", "state 1", "int 5", "byte 0", "byte 0", "string Ore Hill", "string", "byte 1", "int 0", "string Hale",
                "int 0", "int 0", "byte 0", "int 0", "double 1", "int 12", "int 15");
        tap(map, 13, 13, "Raiders Lv.4", "state 1", "int 6", "byte 0", "byte 0", "int 8", "string Raiders", "int 4", "string", "int 13", "int 13", "byte 0", "long 600000");
        tap(map, 12, 13, "[12,13]", "state 1", "int 10", "byte 0", "byte 0", "string Watchtower");
        // the countdown ran out while the window was open; the stronghold opens again
        tap(map, 12, 13, "[12,13]", "state 1", "int 10", "byte 0", "byte 0", "string Watchtower");
        tap(map, 11, 14, "[11,14]", "state 1", "int 0", "byte 0", "byte 0", "byte 0", "long 0", "int 11", "int 14");
        // the legion capital asks for its legion's data (14010, 14009) with its building id
        game.activity.windowManager.closeAllWindows();
        MapSteps.tap(game, map, 11, 13);
        assertEquals("00000015", game.sent(14010).get(0));
        assertEquals(1, game.sent(14009).size());
    }
}
