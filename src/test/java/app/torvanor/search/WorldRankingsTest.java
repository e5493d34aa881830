package app.torvanor.search;

import app.mail.window.MailDetailWindow;
import app.ui.alert.AlertManager;
import app.ui.search.FindByNamePage;
import app.ui.search.FindByRankPage;
import app.ui.search.SearchPage;
import app.ui.sidemenu.ShopMenuItem;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.ui.search.RankingsTest.clickFirstRow;
import static app.ui.search.RankingsTest.last;
import static app.ui.search.RankingsTest.openMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * World rankings: my position (24011, then the page that holds it), the members' list at my
 * alliance, find by rank (24009) and by name (24010), and a found row opens the card (24002).
 */
@RunWith(RobolectricTestRunner.class)
public class WorldRankingsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void positionFindAndCard() throws Exception {
        game = new GameHarness()
                // 24001 and 24008: page 1 of 1, empty
                .reply("game/24001", "state 1", "int 1", "int 1", "int -1")
                .reply("game/24008", "state 1", "int 1", "int 1", "int -1")
                // 24011 my place: player ranking (mode 0), id 501, page 25
                .reply("game/24011", "state 1", "byte 0", "long 501", "int 25")
                // 24009 rank 5: player ranking (mode 0), id 502
                .reply("game/24009", "state 1", "byte 0", "long 502")
                // 24010 found: result 1, player ranking (0), one row (rank, id, name, ...)
                .reply("game/24010", "state 1", "byte 1", "byte 0", "int 1",
                        "int 9", "long 503", "string Cleo", "int 1", "int 0", "string Ironside",
                        "int 70", "long 2", "int 0")
                .reply("game/24002", "state 1", "long 503", "string Cleo")
                .start();
        openMenu(game, ShopMenuItem.class);
        SearchPage window = (SearchPage) game.activity.windowManager.currentWindow;
        TorvaNorSearchPage players = window.firstTab;

        // my position: 24011 for the player ranking, then 24001 for id 501 at 25
        game.click(players.myTorvaNorButton);
        assertEquals("00", last(game.sent(24011)));
        assertEquals("00000001" + "00000000000001f5" + "00000019", last(game.sent(24001)));

        // my alliance's place in the alliance ranking: 24011 mode 1, then 24008 for it
        game.reply("game/24011", "state 1", "byte 1", "long 31", "int 3");
        game.click(window.tabWidgetLayout.getChildAt(2));
        game.click(window.rankingTab.myTorvaNorButton);
        assertEquals("01", last(game.sent(24011)));
        assertEquals("00000001" + "000000000000001f" + "00000003", last(game.sent(24008)));

        // find by rank 5: 24009 (ranking 0, rank 5, -1), then 24001 for id 502 at 5
        game.click(window.tabWidgetLayout.getChildAt(0));
        game.click(players.findByRankButton);
        FindByRankPage byRank = (FindByRankPage) AlertManager.getContent();
        byRank.rankInput.setText("5");
        game.click(byRank.okButton.button);
        assertEquals("00" + "00000005" + "ff", last(game.sent(24009)));
        assertEquals("00000001" + "00000000000001f6" + "00000005", last(game.sent(24001)));

        // find by name: 24010 (ranking 0, "Cleo", -1) opens the found list
        game.click(players.findByNameButton);
        FindByNamePage byName = (FindByNamePage) AlertManager.getContent();
        byName.nameInput.setText(" Cleo ");
        game.click(byName.okButton.button);
        assertEquals("00" + "0004" + "436c656f" + "ff", last(game.sent(24010)));
        PlayerRankFragment found = (PlayerRankFragment) game.activity.windowManager.currentWindow;
        assertTrue(game.shows("Cleo"));

        // its row opens the card
        clickFirstRow(game, found.getContentView());
        assertEquals("00000000000001f7", last(game.sent(24002)));
        assertTrue(game.activity.windowManager.currentWindow instanceof MailDetailWindow);
    }
}
