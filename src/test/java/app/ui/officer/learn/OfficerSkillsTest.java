/*
 * Exercises an officer's skills tab against canned replies: the officer comes from 11027, his
 * details from 11002 and the skill books from 8007. Before each action that reloads the officer,
 * the 11002 reply is swapped for the skill set expected afterwards, so the tab must refetch 11002
 * to show the change. The steps run in order on one window stack: the info dialog, learning book
 * 51, then forgetting the first skill.
 */
package app.ui.officer.learn;

import app.battle.dialog.InfoAlertDialog;
import app.officer.equipment.ui.EquipmentTabsPage;
import app.ui.alert.AlertManager;
import app.ui.city.officer.Officers;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Skills tab: a skill's info; a skill book is learnt (8007 mode 8, 11034); a skill is forgotten (11019). */
@RunWith(RobolectricTestRunner.class)
public class OfficerSkillsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** 11002 of officer 618 knowing these skills (ids 31, 32...). */
    private static String[] officer(String... skills) {
        // Builds the reply from the officer entry, seven zero ints, a long and the skill count,
        // then five fields per skill. Skill ids count up from 31 in argument order, and each
        // skill's info text is its name plus " twice". For example, officer("Volley", "Charge")
        // gives Volley id 31 and Charge id 32.
        List<String> lines = new ArrayList<String>(Officers.entry(618, "Drusus", 18, 3, 40));
        lines.addAll(Collections.nCopies(7, "int 0"));
        lines.add("long 0");
        lines.add("int " + skills.length);
        for (int i = 0; i < skills.length; i++) {
            Collections.addAll(lines, "int " + (31 + i), "string", "string " + skills[i], "int 0", "string " + skills[i] + " twice");
        }
        return Officers.reply(lines);
    }

    @Test
    public void skillInfoLearnAndForget() throws Exception {
        game = new GameHarness()
                .reply("game/11027", Officers.reply("int 1", Officers.entry(618, "Drusus", 18, 3, 40)))
                .reply("game/11002", officer("Volley"))
                // 8007: the skill book 51 "Book of Charge", 1 held
                .reply("game/8007", "state 1", "int 1", "int 51", "int 51", "string Book of Charge",
                        "string Teaches Charge", "int 0", "int 1", "int 10")
                .start();
        EquipmentTabsPage page = Officers.openWindow(game, "Drusus");
        game.click(page.tabWidgetLayout.getChildAt(2));
        assertTrue(game.shows("Volley"));
        game.click(game.view(R.id.officer_skill_button_info));
        assertTrue(game.shows("Volley twice"));
        // The info dialog must be closed before the Learn tap can reach the tab.
        game.click(((InfoAlertDialog) AlertManager.getContent()).alertButtons.button);
        Officers.tap(game, "Learn");
        // Learn must send 8007 with mode 8 as its body; the check is made on the latest 8007
        // request.
        assertEquals(Officers.body(8), game.sent(8007).get(game.sent(8007).size() - 1));
        LearnSkillBookPanel books = (LearnSkillBookPanel) Officers.top();
        assertTrue(game.shows("Book of Charge"));
        game.reply("game/11002", officer("Volley", "Charge"));
        game.click(books.listView.getChildAt(0).findViewById(R.id.functional_stockpile_item_button_use));
        // Using the first book sends officer 618 and book 51.
        assertEquals(Officers.body(618L, 51), game.sent(11034).get(0));
        assertTrue(game.runUntil(() -> game.shows("Charge"), 30));
        game.reply("game/11002", officer("Charge"));
        game.click(game.view(R.id.officer_skill_delete));
        // The confirmation S09900 must be shown before Officers.ok confirms it.
        assertTrue(game.shows(game.activity.getString(R.string.S09900)));
        Officers.ok(game);
        // 31 is the id Volley had in the reply the tab was showing; the swapped reply lists only
        // Charge, which the reloaded tab must show without Volley.
        assertEquals(Officers.body(618L, 31), game.sent(11019).get(0));
        assertTrue(game.runUntil(() -> !game.shows("Volley"), 30));
    }
}
