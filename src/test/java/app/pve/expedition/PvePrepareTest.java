/*
 * Drives the challenge window's enter button against canned replies and checks that it sends one
 * more 3007 request. It then checks that the expedition panel opens showing the challenge's
 * remaining count, its stage and the Rifles troop line.
 */
package app.pve.expedition;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** PvE: the challenge window's enter prepares an expedition (19001, 19009, 3007 -> the panel). */
@RunWith(RobolectricTestRunner.class)
public class PvePrepareTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void preparesExpedition() throws Exception {
        game = PveSteps.troops(PveSteps.challenge(new GameHarness(), 0, -1)).start();
        PveChallengePage page = PveSteps.open(game);
        assertEquals("Enter", page.enterButton.getText().toString());
        // Counts the 3007 requests already sent before the click, so the check after it does not
        // depend on how many went out while the window opened.
        int asked = game.sent(3007).size();
        game.click(page.enterButton);
        assertEquals(asked + 1, game.sent(3007).size());
        assertTrue(game.runUntil(() -> PveSteps.current() instanceof PveExpeditionPanel, 50));
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(),
                game.shows("Expedition (3 left, stage 5)") && game.shows("Rifles"));
    }
}
