/*
 * Builds a PvE challenge with serial 4401 and adds canned battle replies through BattleSteps. The
 * test opens the challenge window and checks that the enter button reads "Challenge". Pressing it
 * sends 21001 with the serial, and the battlefield scene is expected to open with the attacker,
 * defender and round texts.
 */
package app.pve.expedition;

import app.battle.map.BattleSteps;
import app.battle.map.BattlefieldScene;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** PvE: a challenge under way (serial set) is continued from its window: its battle (21001). */
@RunWith(RobolectricTestRunner.class)
public class PveContinueTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void continuesChallengeBattle() throws Exception {
        // The last argument of challenge sets the serial. A non-negative serial here puts the
        // challenge under way, so entering resumes its battle.
        game = BattleSteps.battle(PveSteps.challenge(new GameHarness(), 0, 4401), 0, 0, 0).start();
        PveChallengePage page = PveSteps.open(game);
        assertEquals("Challenge", page.enterButton.getText().toString());
        game.click(page.enterButton);
        assertEquals(Arrays.asList(BattleSteps.body(4401L)), game.sent(21001));
        assertTrue(game.runUntil(() -> game.activity.sceneView.getCurrScene() instanceof BattlefieldScene, 50));
        // The message argument prints all visible texts, so a failure shows what the screen held.
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), GameHarness.visibleTexts(game.decor())
                .containsAll(Arrays.asList("Attacker: you", "Defender: Gus", "Round 1")));
    }
}
