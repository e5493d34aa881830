/*
 * Checks that tapping the player's own troop icon opens its command buttons, and that back sends
 * 21002 with the fight id and three ints. The action in the stubbed reply, 2, must then end up in
 * the slot's moveDirection.
 */
package app.battle.map;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Battle: the player's own troop icon opens its commands; back (2) is sent (21002). */
@RunWith(RobolectricTestRunner.class)
public class BattleCommandTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void commandsOwnTroop() throws Exception {
        // 21002: the troop's action now (x), then y, width, height
        game = BattleSteps.battle(BattleSteps.fight(new GameHarness()), 0, 0, 0)
                .reply("game/21002", "state 1", "int 2", "int 0", "int 0", "int 0").start();
        BattlefieldScene scene = BattleSteps.enter(game);
        // leftArmies is indexed through TileCodes.lookupIndex; type 1 is the attacker troop that
        // BattleSteps.battle sets up, and side 0 puts the player on that side.
        BattlefieldScene.ArmySlot troop = scene.leftArmies[TileCodes.lookupIndex(1)];
        game.click(troop.iconView);
        game.click(game.view(R.id.battle_action_button_left_back));
        // The body is the long 4401 followed by the ints 1, 2 and 1, with 2 for back in the
        // middle.
        assertEquals(Arrays.asList(BattleSteps.body(4401L, 1, 2, 1)), game.sent(21002));
        assertEquals(2, troop.moveDirection);
    }
}
