/*
 * Drives Nerva's officer window through the harness, with canned replies for the officer list
 * (11027), his detail (11002) and the medal bar (12012), then opens the medals tab and walks its
 * actions in order. Expand goes through a confirm dialog and sends 12002. The 12012 reply is
 * swapped for a full bar before take-all-off is clicked, so the reload that follows it reports 20
 * open slots. After that, expand is refused on the client and no second 12002 goes out. Adorn then
 * asks 12012 for the list, and wearing sends 12003 and closes the list page.
 */
package app.medal.ui;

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

/** Medals tab: the bar (12012) shows; expand (12002), take all off (12004), a full bar (20) refuses to expand, and wear a medal from the list (12003). */
@RunWith(RobolectricTestRunner.class)
public class OfficerMedalsTest {
    /**
     * Assigned inside the test, since each test sets its own replies before start.
     */
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** 12012: 3 opened, 1 worn, the medal 71 "Star of Valor" (attack +10), the expand text, page 1 of 1, bar 6. */
    private static final String[] MEDALS = {"state 1", "int 3", "int 1", "int 1", "long 71", "string Star of Valor",
            "int 5", "int 1", "string 10", "string Attack", "long 0", "byte 0", "byte 2",
            "string Expand the bar?", "int 1", "int 1"};

    @Test
    public void medalBarExpandTakeOffAndWear() throws Exception {
        game = new GameHarness()
                .reply("game/11027", Officers.reply("int 1", Officers.entry(617, "Nerva", 22, 3, 40)))
                .reply("game/11002", Officers.reply(Officers.entry(617, "Nerva", 22, 3, 40)))
                .reply("game/12012", MEDALS)
                .start();
        EquipmentTabsPage page = Officers.openWindow(game, "Nerva");
        // Child index 3 is the medals tab; the 12012 data appears only after this click.
        game.click(page.tabWidgetLayout.getChildAt(3));
        // "1/3" is worn over opened from MEDALS: 1 worn, 3 opened.
        assertTrue(game.shows("Star of Valor") && game.shows("+10") && game.shows("1/3"));
        game.click(game.view(R.id.expand));
        assertTrue(game.shows("Expand the bar?"));
        Officers.ok(game);
        // The expand body is only the officer id, 617, as a long.
        assertEquals(Officers.body(617L), game.sent(12002).get(0));
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.medal_exp_success)), 30));
        // Cloned so MEDALS itself stays as it is; only index 1, the opened count, goes from 3 to
        // 20.
        String[] full = MEDALS.clone();
        full[1] = "int 20"; // the reload after take-off shows all 20 slots open
        game.reply("game/12012", full);
        game.click(game.view(R.id.unwearall));
        assertEquals(Officers.body(617L, -1L, 1), game.sent(12004).get(0));
        // Lets the reload with the full bar arrive before expand is tried again.
        game.run(10);
        game.view(R.id.expand).performClick(); // the refusal is a toast, gone within a click's run
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.medalbar_cant_update)), 10));
        // Still one 12002: the refusal sends nothing.
        assertEquals(1, game.sent(12002).size());
        game.click(game.view(R.id.adorn));
        // Adorn sends 12012 again with a longer body; it is compared against the last 12012 sent,
        // because the earlier loads are in the same list.
        assertEquals(Officers.body((byte) 1, 617L, (byte) 10, 1, "", -1, -1, (byte) 41),
                game.sent(12012).get(game.sent(12012).size() - 1));
        assertTrue(Officers.top() instanceof ArmyMedalPage);
        game.click(game.view(R.id.wearbtn));
        // Wearing sends the officer and medal 71 from the list.
        assertEquals(Officers.body(617L, 71L), game.sent(12003).get(0));
        assertTrue(game.runUntil(() -> !(Officers.top() instanceof ArmyMedalPage), 30));
    }
}
