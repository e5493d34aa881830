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
 * The player taps the own march line on the world map and recalls it: 19004 carries the march id,
 * then the armies are asked for again (11027, 19008) and the toast says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecallMarchTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void recallMarch() throws Exception {
        game = new GameHarness()
                .reply("game/1005", "state 1", "long 77")
                .reply("game/2001", "state 1", "byte 0", "byte 0", "int 1", "long 77", "string Fort Alder", "int 12", "int 14")
                .reply("game/15015", MapSteps.marchLine("Fort Alder", 0, 1))
                .start();
        MapView map = MapSteps.open(game);
        MapSteps.tapLine(game, map);
        int armies = game.sent(19008).size();
        game.click(game.view(R.id.recall));
        assertEquals("00000000000001f5", game.sent(19004).get(0));
        assertTrue(game.runUntil(() -> game.sent(19008).size() > armies, 300));
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.S10075)), 300));
    }
}
