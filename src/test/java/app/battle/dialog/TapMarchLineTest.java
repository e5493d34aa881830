package app.battle.dialog;

import app.battle.map.MapSteps;
import app.battle.map.MapView;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The player taps an enemy's march line on the world map: its window shows whose march it is and
 * where it goes, and offers no recall. The map is drawn by hand (no surface here), natively, as
 * the map draws tiles half off it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TapMarchLineTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void tapMarchLine() throws Exception {
        game = new GameHarness()
                .reply("game/1005", "state 1", "long 77")
                .reply("game/2001", "state 1", "byte 0", "byte 0", "int 1", "long 77", "string Fort Alder", "int 12", "int 14")
                .reply("game/15015", MapSteps.marchLine("Brenna", 4, 0))
                .start();
        MapView map = MapSteps.open(game);
        MapSteps.tapLine(game, map);
        assertTrue(game.shows("Brenna"));
        assertTrue(game.shows("[15,14]"));
        assertNull(game.view(R.id.recall));
    }
}
