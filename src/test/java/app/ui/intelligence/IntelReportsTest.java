/*
 * Walks the intelligence screens against canned replies: the fight window's march and enemy tabs
 * (19008, 19010), a kind-1 report list (20006) with multi-select deletion (20003), and one
 * report's page, details and deletion (20011, 20004, 20003). The helpers report and join assemble
 * the 20006 reply from per-row field lists. All steps share one harness and run in order, each
 * starting from the window the previous one left. Some replies are swapped mid-test, before the
 * click that fetches them.
 */
package app.ui.intelligence;

import android.widget.ListView;

import app.battle.dialog.MessageDialog;
import app.ui.alert.AlertManager;
import app.ui.mainscene.MainSceneUi;
import app.ui.sidemenu.AlertMenuItem;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.menu.InfoPanel;

import static app.ui.search.RankingsTest.find;
import static app.ui.search.RankingsTest.last;
import static app.ui.search.RankingsTest.row;
import static app.ui.search.RankingsTest.openMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Intel and reports: the marches (19008) and the enemy list (19010) of the fight window; a report
 * list by kind (20006) whose picked rows are deleted (20003); a report (20011), its details (20004)
 * and its deletion (20003).
 */
@RunWith(RobolectricTestRunner.class)
public class IntelReportsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** A report row as AlarmItem reads it (layout 2), of kind 4. */
    static String[] report(long id, String title) {
        return new String[] {"long " + id, "byte 0", "int 4", "string " + title, "string Ada",
                "int 10", "int 20", "string Bo", "int 30", "int 40", "long 0", "string d",
                "int 0", "int 0", "string", "int 0", "string"};
    }

    /**
     * Concatenates the arrays in argument order into one flat reply; for example, a five-line
     * header plus two 17-line rows gives 39 lines.
     */
    static String[] join(String[]... parts) {
        return java.util.Arrays.stream(parts).flatMap(java.util.Arrays::stream).toArray(String[]::new);
    }

    @Test
    public void listsReportsDetailDelete() throws Exception {
        game = new GameHarness()
                // 19008: page 1 of 1, one march to Ford at 3,4 (layout 1)
                .reply("game/19008", "state 1", "int 1", "int 1", "int 1",
                        "long 401", "byte 1", "byte 0", "byte 1", "string March to Ford",
                        "string Ada", "int 1", "int 2", "int 0", "string Ford", "string", "int 3",
                        "int 4", "long 0", "long 600000", "long 0")
                // 19010: page 1 of 1, one enemy march on Fort at 7,8
                .reply("game/19010", "state 1", "int 1", "int 1", "int 1",
                        "long 451", "byte 1", "byte 0", "byte 1", "string Enemy at Gate",
                        "string Bo", "int 5", "int 6", "int 0", "string Fort", "int 7", "int 8",
                        "string", "long 0", "long 600000", "long 0")
                // 20006: reports of a kind, page 1 of 1, two rows
                .reply("game/20006", join(new String[] {"state 1", "byte 1", "int 1", "int 1", "int 2"},
                        report(701, "Report A"), report(702, "Report B")))
                .reply("game/20011", "state 1", "string <html><body>Won</body></html>")
                .reply("game/20004", "state 1", "string Losses: <b>12</b>")
                .start();
        game.click(MainSceneUi.instance.fightShowButton.button);
        InfoPanel fights = (InfoPanel) game.activity.windowManager.currentWindow;
        game.click(fights.tabWidgetLayout.getChildAt(0));
        // Tab 0 lists the 19008 marches, showing the target name and its coordinates in brackets.
        assertTrue(game.shows("Ford") && game.shows("[3,4]"));
        game.click(fights.tabWidgetLayout.getChildAt(1));
        game.click(game.view(R.id.btn_enemy));
        // Expected 19010 body: int 1, int 10 a page (0x0a) and the mode byte 1, each hex-encoded
        // in that order.
        assertEquals("00000001" + "0000000a" + "01", last(game.sent(19010)));
        assertTrue(game.shows("Fort") && game.shows("[7,8]"));

        // the report list of kind 1 (20006: group 1, 10 a page, kind 1, all places)
        openMenu(game, AlertMenuItem.class);
        game.click(game.view(R.id.btn_report));
        // After group 1, 10 a page and kind 1, 20006 carries a trailing byte 0 for all places.
        assertEquals("00000001" + "0000000a" + "01" + "00", last(game.sent(20006)));
        GridCell list = (GridCell) game.activity.windowManager.currentWindow;
        assertTrue(game.shows("Report A") && game.shows("Report B"));

        // pick the second row and delete it, confirmed: 20003 (one id)
        game.click(game.view(R.id.btn_edit));
        ListView rows = find(list.getContentView(), ListView.class);
        // Only the second row's checkbox is ticked, so the delete must name id 702 alone.
        game.click(row(rows, 1).findViewById(R.id.cbx_intell_select));
        game.click(game.view(R.id.btn_delete));
        game.click(((MessageDialog) AlertManager.getContent()).okButton.button);
        // The leading int 1 is the number of ids that follow; 0x2be is 702.
        assertEquals("00000001" + "00000000000002be", last(game.sent(20003)));
        assertTrue(game.activity.windowManager.currentWindow instanceof IntelligenceTabPage);

        // open report A (20011), its details (20004), then delete it (20003)
        game.click(game.view(R.id.btn_report));
        rows = find(game.activity.windowManager.currentWindow.getContentView(), ListView.class);
        game.click(row(rows, 0).findViewById(R.id.click_view));
        // 0x2bd is 701, report A, opened from the first row.
        assertEquals("00000000000002bd", last(game.sent(20011)));
        game.click(game.view(R.id.intelligence_button_detail));
        assertEquals("00000000000002bd", last(game.sent(20004)));
        assertTrue(game.activity.windowManager.currentWindow instanceof BattleReportPage2);
        assertTrue(game.shows("Losses: 12"));
        // Back returns from the detail page to the report, where the delete button lives.
        game.click(game.activity.windowManager.backButton);
        game.click(game.view(R.id.intelligence_button_delete));
        assertEquals("00000001" + "00000000000002bd", last(game.sent(20003)));
        // Deleting the opened report leaves no current window.
        assertTrue(game.activity.windowManager.currentWindow == null);

        // a waiting march (19010 mode 3) of a kind below 0 lists with the unknown-kind text
        game.reply("game/19010", "state 1", "int 1", "int 1", "int 1",
                "long 452", "byte 1", "byte -1", "byte 1", "string Scout at Mill",
                "string Bo", "int 5", "int 6", "int 0", "string Mill", "int 9", "int 10",
                "string", "long 0", "long 600000", "long 0");
        // The swapped 19010 reply carries kind -1 in its third field; the fight window is reopened
        // so that its tabs request again.
        game.click(MainSceneUi.instance.fightShowButton.button);
        fights = (InfoPanel) game.activity.windowManager.currentWindow;
        game.click(fights.tabWidgetLayout.getChildAt(1));
        game.click(game.view(R.id.btn_on_wait));
        // Mode byte 3 asks for the waiting marches.
        assertEquals("00000001" + "0000000a" + "03", last(game.sent(19010)));
        // A march of negative kind shows string S10198 in place of a name, and its coordinates
        // 9,10 are still listed.
        assertTrue(game.shows(game.activity.getString(R.string.S10198)) && game.shows("[9,10]"));
    }
}
