/*
 * Runs the surrender flow. The left back button sends 21003 with the fight id, the server's terms
 * show in a message dialog, and OK sends 21004 with the same id before the game returns to the
 * main scene. Both bodies hold only the long 4401 that BattleSteps.fight lists.
 */
package app.battle.map;

import app.ui.alert.AlertManager;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Battle: surrender asks the server's terms (21003), confirmed it is sent (21004); back home. */
@RunWith(RobolectricTestRunner.class)
public class BattleSurrenderTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void surrenders() throws Exception {
        game = BattleSteps.battle(BattleSteps.fight(new GameHarness()), 0, 0, 0)
                .reply("game/21003", "state 1", "string Retreat and lose 10% of the troops?")
                .reply("game/21004", "state 1", "string You retreated.").start();
        BattleSteps.enter(game);
        // During a battle the left back button asks to surrender. The question shown comes from
        // the 21003 reply, not from a local string.
        game.click(game.view(R.id.battle_imagebutton_left_back));
        assertEquals(Arrays.asList(BattleSteps.body(4401L)), game.sent(21003));
        assertTrue(game.shows("Retreat and lose 10% of the troops?"));
        // The cast expects the shown alert to be a MessageDialog; any other dialog type fails
        // here.
        game.click(((app.battle.dialog.MessageDialog) AlertManager.getContent()).okButton.button);
        assertEquals(Arrays.asList(BattleSteps.body(4401L)), game.sent(21004));
        assertTrue(game.runUntil(game::mainSceneShown, 20));
    }
}
