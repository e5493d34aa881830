/*
 * Opens the combinations tab and one combination's detail page, then edits a two-lieutenant
 * formation down to one, then deletes it. The officer list comes from FormationCreateTest's
 * helper, widened to four officers. Before each save, the 11027 reply is swapped so the list
 * reloaded afterwards reflects the edit. Each step waits for the tabs page to be back on top
 * before the next step starts.
 */
package app.formation;

import app.ui.city.officer.Officers;
import app.ui.screen.military.SpyAction;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Staff building: the combinations tab (11045) and its details; a formation's two lieutenants become one (11040), then the formation is deleted (11041). */
@RunWith(RobolectricTestRunner.class)
public class FormationEditTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** 11027: Crassus leading the given lieutenants; Pompey, Cato and Varro. */
    private static String[] officers(long... lieutenants) {
        // The helper's array is copied into a list because List.of is immutable and entries are
        // appended below.
        List<String> officers = new ArrayList<String>(List.of(FormationCreateTest.officers(lieutenants)));
        // Index 1 holds the officer count; it goes from 2 to 4 for the two entries added next.
        officers.set(1, "int 4");
        officers.addAll(Officers.entry(703, "Cato", 26, 5, 44));
        officers.addAll(Officers.entry(704, "Varro", 25, 4, 40));
        return officers.toArray(new String[0]);
    }

    @Test
    public void combinationsReplaceAndDelete() throws Exception {
        // The officers reply starts with Crassus leading Pompey (702) and Varro (704). The 11045
        // reply lists one combination, Iron Wall, whose member is Crassus (701).
        game = new GameHarness()
                .reply("game/11027", officers(702, 704))
                .reply("game/11045", "state 1", "int 1", "int 21", "string", "string Iron Wall",
                        "int 1", "int 3", "string Defence up", "string Walls hold longer", "int 0", "int 0", "int 0",
                        "int 1", "long 701", "int 1", "string Crassus", "int 1")
                .start();
        new SpyAction().execute();
        assertTrue(game.runUntil(() -> Officers.top() instanceof FormationTabsPage, 50));
        FormationTabsPage tabs = (FormationTabsPage) Officers.top();
        // Tab index 2 is the combinations tab; index 1, used below, is the formations tab.
        game.click(tabs.tabWidgetLayout.getChildAt(2));
        Officers.tap(game, "Iron Wall");
        assertTrue(Officers.top() instanceof CombinationDetailPage && game.shows("Crassus"));
        // The back button leaves the detail page and returns to the tabs page.
        game.click(game.activity.windowManager.backButton);
        game.click(tabs.tabWidgetLayout.getChildAt(1));
        game.click(game.view(R.id.edit_formation));
        LieutenantPanel panel = (LieutenantPanel) Officers.top();
        assertTrue(game.shows("Pompey"));
        // Both lieutenant slots are cleared before Cato is put into the first slot, so the saved
        // formation has exactly one lieutenant.
        game.click(panel.lieutenant1DeleteButton);
        game.click(panel.lieutenant2DeleteButton);
        game.click(panel.lieutenant1Icon);
        game.click(((FormationPickerPage) Officers.top()).tabWidgetLayout.getChildAt(1));
        Officers.tap(game, "Cato");
        // This reply is queued before the save, so the reload after 11040 sees the formation with
        // Cato alone.
        game.reply("game/11027", officers(703));
        game.click(panel.saveButton);
        // The body is 1, then main officer 701, a count of one, and lieutenant 703. The same
        // leading 1 is what 11041 sends on its own below.
        assertEquals(Officers.body(1, 701L, 1, 703L), game.sent(11040).get(0));
        assertTrue(game.runUntil(() -> Officers.top() == tabs, 30));
        // the card keeps one lieutenant: the removed second one's rows are hidden
        assertTrue(game.shows(game.activity.getString(R.string.nv01s608, "Cato"))
                && !game.shows(game.activity.getString(R.string.nv01s608, "Varro")));
        game.click(game.view(R.id.edit_formation));
        game.click(game.view(R.id.btn_delete));
        // Officers.ok confirms the delete prompt; nothing is sent before that.
        Officers.ok(game);
        assertEquals(Officers.body(1), game.sent(11041).get(0));
        assertTrue(game.runUntil(() -> Officers.top() == tabs, 30));
    }
}
