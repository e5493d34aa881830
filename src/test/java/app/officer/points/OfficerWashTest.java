/*
 * Opens Quintus's points page with the wash item listed by the 8005 reply. The test presses wash
 * and confirms, then expects 11008 with the officer id and flag 1. Both the points page and the
 * officer window should then be closed.
 */
package app.officer.points;

import app.officer.equipment.ui.EquipmentTabsPage;
import app.ui.city.officer.Officers;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wash of the points page: with the wash item (14) held, confirming sends 11008 with flag 1, then 11027, 11002. */
@RunWith(RobolectricTestRunner.class)
public class OfficerWashTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void pointsAreWashed() throws Exception {
        game = new GameHarness()
                .reply("game/11027", Officers.reply("int 1", Officers.entry(610, "Quintus", 10, 3, 40)))
                .reply("game/11002", Officers.reply(Officers.entry(610, "Quintus", 10, 3, 40)))
                .reply("game/8005", Officers.reply("int 1", Officers.item(2, 14, "Wash potion", 4)))
                .start();
        Officers.openWindow(game, "Quintus");
        game.click(game.view(R.id.officer_button_wash));
        game.click(((OfficerPointsPage) Officers.top()).washButton);
        Officers.ok(game);
        // Flag 1 is sent after the officer id when the wash is confirmed.
        assertEquals(Officers.body(610L, (byte) 1), game.sent(11008).get(0));
        assertTrue(game.runUntil(() -> !(Officers.top() instanceof EquipmentTabsPage)
                && !(Officers.top() instanceof OfficerPointsPage), 30));
    }
}
