/*
 * Drives the capital's tech screens against a stubbed server whose 14014 and 14015 replies are
 * registered before start. The test opens the capital, reaches the tech list, opens Armor's
 * detail, types 50 into the number dialog and presses contribute. It then checks the 14015 body
 * and that the list request goes out again.
 */
package app.alliance.tech.ui;

import app.battle.map.MapSteps;
import app.legion.scene.CapitalSteps;
import app.ui.alert.AlertManager;
import app.ui.dialog2.NumberInputDialog;
import app.union.ui.UnionSteps;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 103 (tech) and world L: the capital's tech list (14014); contribute to a tech (14015). */
@RunWith(RobolectricTestRunner.class)
public class TechContributeTest {
    /**
     * Set inside the test, since the scripted replies must be registered before start.
     */
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void contributes() throws Exception {
        // 14014: 200 to give, one tech (id, name, level, state, lock, text, this level, next
        // level, progress 30 of 100, unlock level); 14015: the thanks
        game = CapitalSteps.capital(new GameHarness(), 6)
                .reply("game/14014", "state 1", "int 200", "int 0", "int 0", "int 1", "int 51",
                        "string Armor", "int 2", "int 0", "int 0", "string Thicker plates",
                        "string +2% defence", "string +3% defence", "int 30", "int 100", "int 3")
                .reply("game/14015", "state 1", "string Contributed 50").start();
        CapitalSteps.open(game);
        assertTrue(CapitalSteps.tap(game, 6) instanceof AllianceTechListView);
        // "200" is the amount to give, the first int of the 14014 reply.
        UnionSteps.shows(game, "Armor", "Thicker plates", "200");
        MapSteps.clickText(game, "Armor");
        assertTrue(UnionSteps.current() instanceof AllianceTechDetailView);
        UnionSteps.shows(game, "+2% defence", "+3% defence");
        game.click(game.view(R.id.input_button_modify));
        ((NumberInputDialog) AlertManager.getContent()).inputField.setText("50");
        // Confirming the dialog makes the typed 50 the amount to contribute.
        UnionSteps.ok(game);
        game.click(game.view(R.id.alliance_tech_detail_bottom_button_applay));
        // Tech id 51 comes from the 14014 reply; 50 is the typed amount.
        assertEquals(UnionSteps.body(51, 50), game.sent(14015).get(0));
        // A second 14014 send means the list was asked for again after the contribution.
        assertTrue(game.runUntil(() -> game.sent(14014).size() > 1, 20));
    }
}
