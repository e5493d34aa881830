package app.pve.expedition;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** PvE: a pending blessing is offered first; refresh the choices (21010), take one (21009). */
@RunWith(RobolectricTestRunner.class)
public class PveBlessingTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void refreshesAndChoosesBlessing() throws Exception {
        game = PveSteps.troops(PveSteps.challenge(new GameHarness(), 1, -1)).start();
        game.click(PveSteps.open(game).enterButton);
        assertTrue(game.runUntil(() -> PveSteps.current() instanceof PveBuffPage, 50));
        assertTrue(GameHarness.visibleTexts(game.decor()).containsAll(Arrays.asList(
                "Attack +5%", "Armour +5%", "Speed +5%", "Range +1", "Refreshes left: 1/2")));
        // A free refresh (-1) brings new choices with the reloaded challenge.
        PveSteps.challenge(game, 1, -1, "Morale +3");
        game.click(game.view(R.id.refresh_buff));
        assertEquals(Arrays.asList("ffffffff"), game.sent(21010));
        assertTrue(game.shows("Morale +3"));
        // Taking the second blessing; none is left pending, so the expedition panel opens.
        PveSteps.challenge(game, 0, -1);
        game.click(game.view(R.id.choose_buff_2));
        assertEquals(Arrays.asList("01"), game.sent(21009));
        assertTrue(game.runUntil(() -> PveSteps.current() instanceof PveExpeditionPanel, 50));
    }
}
