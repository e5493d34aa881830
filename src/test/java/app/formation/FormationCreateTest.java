/*
 * Walks from the spy action to the staff building's formations tab, tries to save an empty
 * formation, then one with a main officer but no lieutenant, and finally a full one. The officers
 * helper builds the 11027 officer list, with or without a formation on Crassus. The test swaps in
 * a list with the new lieutenant just before the last save, so the list the game loads after 11038
 * shows the new formation on its card. FormationEditTest reuses the helper, which is why it is
 * package-visible and static.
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

/** Staff building, formations tab: a formation needs a main officer and a lieutenant; saving sends 11038 and lists it. */
@RunWith(RobolectricTestRunner.class)
public class FormationCreateTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** 11027: Crassus (marked) leading the given lieutenants (none: no formation), Pompey (five stars). */
    static String[] officers(long... lieutenants) {
        // Field 7 of Crassus's entry is switched to byte 1 for the mark named above; the later row
        // lookup expects the name followed by nv01s988.
        List<String> crassus = new ArrayList<String>(Officers.entry(701, "Crassus", 30, 4, 50));
        crassus.set(7, "byte 1");
        if (lieutenants.length > 0) {
            // With lieutenants, field 27 turns on the formation. The formation's fields are then
            // appended: the entry ends with the lieutenant count and one long per id, so
            // officers(702) adds "int 1" and "long 702". With no ids, the entry stays as
            // Officers.entry built it.
            crassus.set(27, "byte 1");
            crassus.addAll(List.of("int 1", "int 0", "int 0", "byte 1", "int " + lieutenants.length));
            for (long id : lieutenants) {
                crassus.add("long " + id);
            }
        }
        // "int 2" is the officer count and matches the two entries that follow; FormationEditTest
        // raises it to 4 when it appends two more.
        return Officers.reply("int 2", crassus, Officers.entry(702, "Pompey", 28, 5, 45));
    }

    @Test
    public void formationIsCreated() throws Exception {
        game = new GameHarness().reply("game/11027", officers()).start();
        new SpyAction().execute();
        assertTrue(game.runUntil(() -> Officers.top() instanceof FormationTabsPage, 50));
        FormationTabsPage tabs = (FormationTabsPage) Officers.top();
        game.click(tabs.tabWidgetLayout.getChildAt(1));
        game.click(game.view(R.id.add_formation));
        LieutenantPanel panel = (LieutenantPanel) Officers.top();
        // A save with no main officer only shows G004019. The check below reads the first 11038,
        // so these refused saves must not send one.
        panel.saveButton.performClick();
        assertTrue(game.shows(game.activity.getString(R.string.G004019)));
        game.click(panel.mainIcon);
        // The main officer's row reads the name followed by nv01s988, which is the mark set on
        // field 7.
        String crassus = "Crassus" + game.activity.getString(R.string.nv01s988);
        Officers.tap(game, crassus);
        assertTrue(Officers.top() == panel);
        panel.saveButton.performClick();
        // With a main officer but no lieutenant, the save is refused again, this time with
        // G004020.
        assertTrue(game.shows(game.activity.getString(R.string.G004020)));
        game.click(panel.lieutenant1Icon);
        // The picker's second tab is the one that lists Pompey.
        game.click(((FormationPickerPage) Officers.top()).tabWidgetLayout.getChildAt(1));
        Officers.tap(game, "Pompey");
        // This reply is queued before the save, so the list fetched after 11038 already holds
        // Crassus's formation with lieutenant 702.
        game.reply("game/11027", officers(702));
        game.click(panel.saveButton);
        // The body is main officer 701, one lieutenant, and lieutenant id 702.
        assertEquals(Officers.body(701L, 1, 702L), game.sent(11038).get(0));
        assertTrue(game.runUntil(() -> Officers.top() == tabs, 30));
        // The card shows the main officer's marked name and the nv01s608 line filled with the
        // lieutenant's name.
        assertTrue(game.shows(crassus) && game.shows(game.activity.getString(R.string.nv01s608, "Pompey")));
    }
}
