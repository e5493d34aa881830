package app.pve.expedition;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** PvE: the challenge window's rewards (21011 for the season) list each stage's rewards. */
@RunWith(RobolectricTestRunner.class)
public class PveRewardTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void showsStageRewards() throws Exception {
        // 21011: season 3, days 0..1, stages 1..3 (id, name; base, extra, extra rewards: id,
        // name, icon, count, colour)
        game = PveSteps.challenge(new GameHarness(), 0, -1)
                .reply("game/21011", "state 1", "long 3", "int 0", "int 1", "int 3",
                        "int 1", "string", "byte 1", "int 7", "string Gold", "string", "int 5", "int 0",
                        "byte 0", "byte 0", "int 2", "string", "byte 0", "byte 0", "byte 0",
                        "int 3", "string", "byte 1", "int 7", "string Gold", "string", "int 9", "int 0",
                        "byte 1", "int 8", "string Oil", "string", "int 2", "int 0", "byte 0")
                .start();
        game.click(PveSteps.open(game).rewardButton);
        assertEquals(Arrays.asList("0000000000000003"), game.sent(21011));
        assertTrue(game.runUntil(() -> PveSteps.current() instanceof PveRewardPage, 50));
        // Stages 1 and 2 are passed (the pass mark), stage 3 still to come.
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), GameHarness.visibleTexts(game.decor())
                .containsAll(Arrays.asList("Base reward", "x5", "Stage 3", "x9", "x2")));
    }
}
