/*
 * Walks an expedition start end to end. Replies are queued for the challenge, the troops, a
 * battle, one officer (11027) and the start answer (21006). The test then enters the panel, picks
 * the officer, sets a troop slider and presses the panel's ruleButton. It checks the 21006 body
 * the panel builds, and that the battle scene opens with a 21001 request for battle 4401, taken
 * from the start reply.
 */
package app.pve.expedition;

import app.battle.map.BattleSteps;
import app.battle.map.BattlefieldScene;
import app.ui.city.officer.Officers;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** PvE: pick an officer and troops in the expedition panel and start (21006), then its battle. */
@RunWith(RobolectricTestRunner.class)
public class PveStartTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void startsExpedition() throws Exception {
        // 11027: one officer, Livia (603); 21006: the challenge's battle 4401
        game = BattleSteps.battle(PveSteps.troops(PveSteps.challenge(new GameHarness(), 0, -1)), 0, 0, 0)
                .reply("game/11027", Officers.reply("int 1", Officers.entry(603, "Livia", 15, 3, 45)))
                .reply("game/21006", "state 1", "long 4401").start();
        game.click(PveSteps.open(game).enterButton);
        game.runUntil(() -> PveSteps.current() instanceof PveExpeditionPanel, 50);
        PveExpeditionPanel panel = (PveExpeditionPanel) PveSteps.current();
        // The officer icon opens the list built from the 11027 reply; tapping Livia must bring
        // back the same panel instance, now showing the name.
        game.click(game.view(R.id.img_officer_icon));
        Officers.tap(game, "Livia");
        assertTrue(game.runUntil(() -> PveSteps.current() == panel && game.shows("Livia"), 50));
        // Slot index 1 is set to 50, the value that ends the single troop line (1, 1, 50) in the
        // expected 21006 body.
        panel.armySlots.get(1).seekBar.setProgress(50);
        game.click(panel.ruleButton);
        // season 3, stage 3, one troop line (army 1, 50), officer 603
        assertEquals(Arrays.asList(Officers.body(3L, 3, (byte) 1, (byte) 1, 50, 603L)), game.sent(21006));
        assertTrue(game.runUntil(() -> game.activity.sceneView.getCurrScene() instanceof BattlefieldScene, 50));
        assertEquals(Arrays.asList(BattleSteps.body(4401L)), game.sent(21001));
    }
}
