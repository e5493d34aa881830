/*
 * Checks that refreshing the officer hall reloads its hire list. The first 11001 reply lists Varro
 * with 0 of 3 refreshes used, and the flush button opens the school panel showing that count. The
 * 11001 reply is then swapped for one listing Brutus. The use button must send exactly one 11003
 * and return to the hall showing the new officer.
 */
package app.ui.city.officer;

import app.ui.screen.military.SiegeAction;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victory.activity.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Officer hall: the refresh page (1005, 8007) shows the free refreshes; refreshing (11003) reloads the list. */
@RunWith(RobolectricTestRunner.class)
public class RefreshRecruitListTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void freeRefreshLoadsNewOfficers() throws Exception {
        game = new GameHarness()
                .reply("game/11001", Officers.reply("int 0", "int 3", "int 0", "string", "string",
                        "int 0", "int 1", Officers.entry(501, "Varro", 3, 2, 40), "int 800"))
                .start();
        GameActivity a = game.activity;
        new SiegeAction().execute();
        assertTrue(game.runUntil(() -> a.windowManager.getCurrentWindow() instanceof OfficerPanel, 50));
        game.click(((OfficerPanel) a.windowManager.getCurrentWindow()).flushButton);
        MilitarySchoolPanel school = (MilitarySchoolPanel) a.windowManager.getCurrentWindow();
        // The tip ends with used/total, taken from the first two ints of 11001, here 0 and 3.
        assertTrue(school.itemTip.getText().toString().endsWith("0/3"));
        // The reply is replaced before the click so that the reload the refresh triggers gets the
        // Brutus list; registered afterwards, the reload would still be served Varro.
        game.reply("game/11001", Officers.reply("int 1", "int 3", "int 0", "string", "string",
                "int 0", "int 1", Officers.entry(502, "Brutus", 4, 3, 50), "int 900"));
        game.click(school.useButton);
        assertEquals(1, game.sent(11003).size());
        assertTrue(a.windowManager.getCurrentWindow() instanceof OfficerPanel);
        assertTrue(game.shows("Brutus"));
    }
}
