/*
 * Drives an officer's equipment tab against canned server replies: the harness gets replies for
 * the officer list (11027), the officer detail (11002) and the slot list (11044) before start. The
 * test then opens the officer window, switches tabs, and clicks slots and the equip button. A
 * game.reply call made after start changes the answer for later requests, so reply swaps must come
 * before the clicks that trigger those requests. The harness is stopped after the test.
 */
package app.officer.equipment.ui.list;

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

/** Equipment tab: a locked slot says so; a slot lists its items (11044); an item is put on (11022) and taken off (11023). */
@RunWith(RobolectricTestRunner.class)
public class EquipTest {
    /**
     * Assigned inside the test rather than in a setup method, so tearDown depends on the test
     * having reached the harness construction.
     */
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** 11044: page 1 of 1, the helm 901 (quality 4, +5, level 10), worn or not. */
    private static String[] helm(int worn) {
        // Only the second-to-last byte varies. The test passes 0 for the first listing and 1 for
        // the listing fetched after equipping.
        return new String[] {"state 1", "int 1", "int 1", "int 1", "long 901", "string Bronze helm", "int 0",
                "byte 4", "int 5", "int 0", "int 0", "int 0", "int 0", "int 10", "byte " + worn, "byte 0"};
    }

    @Test
    public void itemIsPutOnAndTakenOff() throws Exception {
        game = new GameHarness()
                .reply("game/11027", Officers.reply("int 1", Officers.entry(615, "Valens", 20, 3, 40)))
                .reply("game/11002", Officers.reply(Officers.entry(615, "Valens", 20, 3, 40)))
                .reply("game/11044", helm(0))
                .start();
        EquipmentTabsPage page = Officers.openWindow(game, "Valens");
        game.click(page.tabWidgetLayout.getChildAt(1));
        // Slot 11 is expected to be locked, so this click should only show the locked text. The
        // first 11044 checked below is then the one sent for slot 1.
        game.view(R.id.officer_equipment_icon11).performClick();
        assertTrue(game.shows(game.activity.getString(R.string.nv01s252)));
        game.click(game.view(R.id.officer_equipment_icon1));
        assertEquals(Officers.body(0, 615L, (byte) 10, 1, ""), game.sent(11044).get(0));
        assertTrue(Officers.top() instanceof EquipmentListPage && game.shows("Bronze helm"));
        // Swapped before equipping so the 11044 refresh that follows 11022 reports the helm as
        // worn. The same button then takes it off and sends 11023.
        game.reply("game/11044", helm(1));
        game.click(game.view(R.id.officer_equip_on_button));
        assertEquals(Officers.body(615L, 901L), game.sent(11022).get(0));
        // Waits for the second 11044, the list reload after equipping. Clicking earlier would
        // press the button while it still offers equip.
        assertTrue(game.runUntil(() -> game.sent(11044).size() == 2, 30));
        game.click(game.view(R.id.officer_equip_on_button));
        assertEquals(Officers.body(615L, 901L), game.sent(11023).get(0));
    }
}
