package app.battle.map;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The player opens the world map: it asks for the tiles around the city and the march lines,
 * keeps the tile the server sends, draws it with the union marks on it, asks again after a pan, and
 * plays the pushed attacks and results. The map is drawn by hand, natively (tiles lie half off it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldMapBrowseTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void browse() throws Exception {
        game = new GameHarness()
                .reply("game/1005", "state 1", "long 77")
                .reply("game/2001", "state 1", "byte 0", "byte 0", "int 1", "long 77", "string Fort Alder", "int 12", "int 14")
                // one player city at 13,14 (type 1: x, y, no icons, shown, id, name, union, title...)
                .reply("game/15001", "state 1", "int 1", "int 1", "int 13", "int 14", "byte 0", "byte 0",
                        "int 5", "string Brenna", "string Oaks", "string Brenna")
                // an attack reaching tile 13,14 and its lost battle (result 2), pushed after the lines
                .reply("game/15015", "state 1", "int 0", "push 26007", "push 26008")
                .reply("game/26007", "state 1", "int 1", "long 601", "int 13", "int 14", "int 461")
                .reply("game/26008", "state 1", "int 1", "int 461", "int 13", "int 14", "byte 2", "byte 0", "long 9")
                // 5062: union marks on the city's tile and an empty one, while 6 lists no mark images
                .reply("game/5062", "state 1", "int 2", "int 430", "int 0", "string b1", "string Attack", "long 0",
                        "int 461", "int 0", "string b1", "string Rally", "long 0")
                .start();
        MapView map = MapSteps.open(game);
        game.runUntil(() -> !game.sent(15015).isEmpty() && map.mapObjects.size() > 0, 300);
        MapSteps.drawFrame(game);
        assertEquals("Brenna", ((app.net.message.config.PlayerObject) map.mapObjects.get(14 * 32 + 13)).nickname);
        assertTrue(map.effectViews.get(461) != null && map.tagViews.get(461) != null);
        String lines = game.sent(15015).get(0);
        // a pan of three tiles to the left: the map asks for the new tiles and lines a second later
        MapSteps.touch(game, 900, 400, 258, 400);
        assertTrue(game.runUntil(() -> game.sent(15015).size() > 1 && game.sent(15001).size() > 1, 300));
        assertNotEquals(lines, game.sent(15015).get(1));
    }
}
