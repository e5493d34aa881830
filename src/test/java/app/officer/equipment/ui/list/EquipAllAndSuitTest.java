/*
 * Opens Aurelia's window on the equipment tab, with 11002 first giving her an iron helm and its
 * suit text. The 11002 reply is then swapped for one without the helm, so the reload after all-off
 * (11024) shows her empty. The suit button then sends 11049, which yields an option dialog.
 * Choosing its first option sends 11050 with the suit id from that reply, and the dialog closes.
 */
package app.officer.equipment.ui.list;

import app.officer.equipment.ui.EquipmentTabsPage;
import app.ui.city.officer.Officers;

import android.view.ViewGroup;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Equipment tab: all off (11024) empties the officer; the suit button (11049) offers a suit, which is worn (11050). */
@RunWith(RobolectricTestRunner.class)
public class EquipAllAndSuitTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** 11002 of officer 616, with or without an iron helm in slot 0 and its suit text. */
    private static String[] officer(boolean helm) {
        // The helm flag sets the item count to 1 or 0 and supplies or omits the item's fields; the
        // trailing suit text is the same in both replies.
        return Officers.reply(Officers.entry(616, "Aurelia", 25, 3, 40), Collections.nCopies(7, "int 0"),
                "long 0", "int 0", "int 0", "byte 0", helm ? "int 1" : "int 0",
                helm ? Arrays.asList("long 902", "string Iron helm", "int 0", "int 0", "byte 4", "int 6",
                        "int 0", "int 0", "int 0", "int 0", "int 0", "int 0", "string", "byte 0", "byte 0", "int 0",
                        "string", "string") : Collections.emptyList(),
                "int 1", "int 1", "string Iron set: defence +5");
    }

    @Test
    public void allOffAndSuit() throws Exception {
        game = new GameHarness()
                .reply("game/11027", Officers.reply("int 1", Officers.entry(616, "Aurelia", 25, 3, 40)))
                .reply("game/11002", officer(true))
                .reply("game/11024", "state 1", "byte 1")
                .reply("game/11049", "state 1", "byte 1", "int 1", "int 7", "string Iron set", "string Wear the iron set")
                .start();
        EquipmentTabsPage page = Officers.openWindow(game, "Aurelia");
        game.click(page.tabWidgetLayout.getChildAt(1));
        OfficerEquipmentPage equipment = (OfficerEquipmentPage) page.getCurrentPage();
        assertTrue(game.shows("Iron helm") && game.shows("Iron set: defence +5"));
        // Swapped before the click, so the reload that follows all-off returns no helm.
        game.reply("game/11002", officer(false));
        game.click(equipment.equipAllButton);
        assertEquals(Officers.body(616L), game.sent(11024).get(0));
        assertTrue(game.runUntil(() -> !game.shows("Iron helm"), 30));
        // With nothing left on her, the all-off button stays disabled.
        assertFalse(equipment.equipAllButton.isEnabled());
        game.click(equipment.wearButton);
        assertEquals(Officers.body(616L), game.sent(11049).get(0));
        // The topmost window is the dialog built from the 11049 reply.
        OptionDialog options = (OptionDialog) Officers.top();
        assertTrue(game.shows("Wear the iron set"));
        // The first child of the dialog's bottom view is the suit choice.
        game.click(((ViewGroup) options.getCurrentPage().getBottomView()).getChildAt(0));
        // The 7 is the suit id from the 11049 reply, sent after the officer id 616.
        assertEquals(Officers.body(616L, 7), game.sent(11050).get(0));
        assertTrue(game.runUntil(() -> !(Officers.top() instanceof OptionDialog), 30));
    }
}
