package app.battle.map;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Battle: enter a fight from the fight show (21001), watch its rounds come (21001 again). */
@RunWith(RobolectricTestRunner.class)
public class BattleWatchTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void entersAndWatchesRounds() throws Exception {
        game = BattleSteps.battle(BattleSteps.fight(new GameHarness()), 0, 0, 0).start();
        BattleSteps.enter(game);
        String id = BattleSteps.body(4401L);
        assertEquals(Arrays.asList(id), game.sent(21001));
        assertTrue(GameHarness.visibleTexts(game.decor()).containsAll(
                Arrays.asList("Attacker: you", "Defender: Gus", "Round 1")));
        // The round ends 3 s after its 10 s: the battle is asked again, and round 2 shows.
        BattleSteps.battle(game, 0, 1, 0);
        assertTrue(game.runUntil(() -> game.shows("Round 2"), 150));
        assertEquals(Arrays.asList(id, id), game.sent(21001));
    }
}
