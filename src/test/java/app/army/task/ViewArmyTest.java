package app.army.task;

import app.battle.map.MapSteps;
import app.battle.map.MapView;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The player taps the own march line and views the army: 19002 carries the march id and the army
 * panel shows its captain and where it goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewArmyTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void viewArmy() throws Exception {
        game = MapSteps.game()
                .reply("game/15015", MapSteps.marchLine("Fort Alder", 0, 1))
                // army 501: own, attacking, led by Varro from Fort Alder (12,14) to Ore Hill (15,14)
                .reply("game/19002", "state 1", "long 501", "byte 0", "byte 0", "byte 0", "long 0", "long 240", "long 0",
                        "string Varro", "string Oaks", "string Fort Alder", "int 12", "int 14", "string Ore Hill",
                        "int 15", "int 14")
                .start();
        MapView map = MapSteps.open(game);
        MapSteps.tapLine(game, map);
        game.click(game.view(R.id.info));
        assertEquals("00000000000001f5", game.sent(19002).get(0));
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), game.runUntil(() -> game.shows("Varro"), 300));
    }
}
