/*
 * Builds a battle with round 3 and result byte 1, enters it, and checks that the scene marks it as
 * over and won. It then closes the battle and waits for the main scene.
 */
package app.battle.map;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Battle: a won battle (result 1) is left with the close button, back to the city. */
@RunWith(RobolectricTestRunner.class)
public class BattleLeaveTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void leavesBattle() throws Exception {
        game = BattleSteps.battle(BattleSteps.fight(new GameHarness()), 0, 3, 1).start();
        BattlefieldScene scene = BattleSteps.enter(game);
        // The last argument passed to battle() is the result byte, and resultType must read it
        // back as 1.
        assertTrue(scene.battleOver && scene.resultType == 1);
        game.click(game.view(R.id.battle_button_close));
        assertTrue(game.runUntil(game::mainSceneShown, 20));
    }
}
