/*
 * Tests a marked officer with one combination. The entry is edited so the officer is marked and
 * lists combination 21. The combinations tab, child 3, shows the 11045 data: name, a skill line
 * and both heads. Back on the first tab, Show sends 1008 and the chat input is expected to show
 * the S10483 text formatted with the name.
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A marked officer's combinations tab lists his combination (11045); Show puts him in the chat input (1008). */
@RunWith(RobolectricTestRunner.class)
public class ShowOfficerTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void combinationsAndShowInChat() throws Exception {
        // marked, combination 21
        List<String> hadrian = new ArrayList<String>(Officers.entry(614, "Hadrian", 30, 4, 60));
        // Index 26 becomes a count of 1 and the id 21 is inserted after it, shifting later fields
        // one place. The list therefore has one more element than the base entry.
        hadrian.set(7, "byte 1");
        hadrian.set(26, "int 1");
        hadrian.add(27, "int 21");
        game = new GameHarness()
                .reply("game/11027", Officers.reply("int 1", hadrian))
                .reply("game/11002", Officers.reply(hadrian))
                // 11045: combination 21 "Iron Wall", one skill line, two heads (Hadrian has joined)
                .reply("game/11045", "state 1", "int 1", "int 21", "string", "string Iron Wall",
                        "int 1", "int 3", "string Defence up", "string", "int 0", "int 0", "int 0",
                        "int 2", "long 614", "int 1", "string Hadrian", "int 1", "long 615", "int 2", "string Nero", "int 0")
                .start();
        // A marked officer's name shows with the nv01s988 suffix, so the window is opened by the
        // composed name. The same string is expected in the 1008 body.
        String name = "Hadrian" + game.activity.getString(R.string.nv01s988);
        EquipmentTabsPage page = Officers.openWindow(game, name);
        game.click(page.tabWidgetLayout.getChildAt(3));
        assertTrue(page.getCurrentPage() instanceof CombinationPage);
        // The skill text appears as its star number from the reply, the word "star" and the skill
        // name.
        assertTrue(game.shows("Iron Wall") && game.shows("Nero") && game.shows("3 star Defence up"));
        game.click(page.tabWidgetLayout.getChildAt(0));
        game.click(game.view(R.id.officer_show_button));
        // The body is byte 2, the officer id, the displayed name with suffix, and level 30.
        assertEquals(Officers.body((byte) 2, 614L, name, 30), game.sent(1008).get(0));
        assertTrue(game.shows(String.format(game.activity.getString(R.string.S10483), name)));
    }
}
