package app.ui.intelligence;

import app.chat.ui.ChatPanel;
import app.ui.mainscene.MainSceneUi;
import app.ui.sidemenu.AlertMenuItem;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.menu.InfoPanel;

import static app.ui.search.RankingsTest.clickFirstRow;
import static app.ui.search.RankingsTest.last;
import static app.ui.search.RankingsTest.openMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Battle reports: the fight button opens the fights (20013, 19008); the reports list (rb1, 20002)
 * opens a report (20011) and shares it to chat (1008).
 */
@RunWith(RobolectricTestRunner.class)
public class BattleReportsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void fightsReportAndShare() throws Exception {
        game = new GameHarness()
                // 20013: one fight, page 1 of 1: a city fight (type 2) at Fort Bay
                .reply("game/20013", "state 1", "int 1", "int 1", "int 1", "int 1",
                        "long 1", "byte 2", "byte 0", "string Fort Bay", "byte 0", "string Siege",
                        "int 5", "int 6", "string c1", "int 300", "byte 0", "string", "string",
                        "long 60000")
                // 20002: page 1 of 1, one report (id 601, unread, kind 3, title, from, to, ...)
                .reply("game/20002", "state 1", "byte 1", "int 1", "int 1", "int 1",
                        "long 601", "byte 0", "int 3", "string Battle at Fort Bay", "string Ada",
                        "int 10", "int 20", "string Bo", "int 30", "int 40", "long 0", "string d")
                // 20011: the report's page
                .reply("game/20011", "state 1", "string <html><body>Won</body></html>")
                // after the main scene shows, three fight bulletins (20012, kind 2: a defeat)
                .reply("game/1036", "state 1", "push 20012", "push 20012", "push 20012")
                .reply("game/20012", "state 1", "byte 2", "string Gus", "long 0")
                .start();
        // the bulletins stack: newest at the bottom, each older one above the one after it
        ViewGroup toasts = MainSceneUi.instance.fightBulletin.contentGroup;
        assertTrue(game.runUntil(() -> toasts.getChildCount() == 3, 50));
        for (int i = 1; i < 3; i++) {
            assertEquals(toasts.getChildAt(i - 1).getId(),
                    ((RelativeLayout.LayoutParams) toasts.getChildAt(i).getLayoutParams()).getRule(RelativeLayout.ABOVE));
        }
        assertTrue(game.shows("Gus was defeated!"));

        game.click(MainSceneUi.instance.fightShowButton.button);
        assertEquals("00000001", last(game.sent(20013)));
        assertTrue(game.activity.windowManager.currentWindow instanceof InfoPanel);
        assertTrue(game.shows("Fort Bay"));

        openMenu(game, AlertMenuItem.class);
        IntelligenceTabPage window = (IntelligenceTabPage) game.activity.windowManager.currentWindow;
        assertTrue(game.shows("Battle at Fort Bay"));
        clickFirstRow(game, window.getPage(0).getContentView());
        assertEquals("0000000000000259", last(game.sent(20011)));
        BattleDetailPage report = (BattleDetailPage) game.activity.windowManager.currentWindow;
        assertEquals("<html><body>Won</body></html>", report.html);

        // share: 1008 (report kind 3, the report id, no name, 0), then the chat panel
        game.click(game.view(R.id.intelligence_button_share));
        assertEquals("03" + "0000000000000259" + "0000" + "00000000", last(game.sent(1008)));
        assertTrue(game.activity.windowManager.currentWindow instanceof ChatPanel);
        assertTrue(game.shows(game.activity.getString(R.string.share_battle_report)));

        // the server turns the fights down (20013 state 0): loading goes and no panel opens
        game.reply("game/20013", "state 0");
        game.activity.windowManager.closeAllWindows();
        int asked = game.sent(20013).size();
        game.click(MainSceneUi.instance.fightShowButton.button);
        assertEquals(asked + 1, game.sent(20013).size());
        assertTrue(!game.activity.isLoadingVisible() && !game.activity.windowManager.open);
    }
}
