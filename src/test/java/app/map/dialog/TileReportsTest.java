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
 * The player taps the city at 13,14 and opens its battle reports: 20002 asks for group 1 at that
 * place, and the panel lists the report the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class TileReportsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void tileReports() throws Exception {
        game = MapSteps.game()
                // page 1 of 1, one report (id 71): Brenna's attack at 13,14, won
                .reply("game/20002", "state 1", "byte 0", "int 1", "int 1", "int 1", "long 71", "byte 0", "int 0",
                        "string Brenna", "string Attack", "int 13", "int 14", "string Won")
                .start();
        MapView map = MapSteps.open(game);
        MapSteps.tapPlayer(game, map, 0);
        game.click(game.view(R.id.map_battlereport));
        assertEquals("0a" + "00000001" + "01" + "0000000d0000000e", game.sent(20002).get(0));
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(),
                game.runUntil(() -> game.shows("Won") && game.shows("[13,14]"), 300));
    }
}
