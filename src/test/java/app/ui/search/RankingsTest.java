package app.ui.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.mail.window.MailDetailWindow;
import app.ui.menu.MenuItemView;
import app.ui.sidemenu.MenuManager;
import app.ui.sidemenu.ShopMenuItem;
import app.union.ui.UnionInfoPage;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rankings (side menu rb8): the search window shows the player, influence, legion, alliance,
 * officer and city lists, pages on, and a row opens the player's card or the alliance's page.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** Opens the side menu and clicks the entry of that class. */
    public static void openMenu(GameHarness game, Class<?> entry) throws Exception {
        MenuManager menu = MenuManager.getInstance();
        game.click(menu.getMenuButton());
        for (MenuItemView item : menu.menu.items) {
            if (entry.isInstance(item)) {
                game.click(item.itemView);
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    /** Clicks the first row of the shown list under that view. */
    public static void clickFirstRow(GameHarness game, View under) throws Exception {
        game.click(row(find(under, ListView.class), 0));
    }

    /** The view of the list's row i (after the header rows). */
    public static View row(ListView list, int i) {
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String last(List<String> sent) {
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void listsPageAndCard() throws Exception {
        game = new GameHarness()
                // 24001 players: page 1 of 3, no selection, one row (rank, id, name, head,
                // military rank, union, reputation, cities, influence)
                .reply("game/24001", "state 1", "int 1", "int 3", "int -1", "int 1",
                        "int 1", "long 501", "string Ada", "int 1", "int 2", "string Ironside",
                        "int 900", "long 4", "int 0")
                // 24016 influence: the same rows
                .reply("game/24016", "state 1", "int 1", "int 1", "int -1", "int 1",
                        "int 1", "long 502", "string Dax", "int 1", "int 2", "string Ironside",
                        "int 0", "long 1", "int 7700")
                // 24008 alliances (id, badge, rank, vip, name, leader, members, reputation..)
                .reply("game/24008", "state 1", "int 1", "int 1", "int -1", "int 1",
                        "int 31", "int 1", "int 1", "int 0", "string Iron Pact", "string Bo",
                        "int 12", "long 5000", "byte 0", "int 1")
                // 24007 legions, 24006 officers, 24004 cities: one row each
                .reply("game/24007", "state 1", "int 1", "int 1", "int -1", "int 1",
                        "int 8", "int 1", "string Red Legion", "int 3", "int 0", "int 1")
                .reply("game/24006", "state 1", "int 1", "int 1", "byte 0", "int -1", "int 1",
                        "long 71", "int 1", "string Gen Cato", "int 1", "int 30", "int 2", "byte 0",
                        "int 5", "int 6", "int 7")
                .reply("game/24004", "state 1", "int 1", "int 1", "int -1", "int 1",
                        "int 1", "string c1", "string Fort Alder", "string Ada", "string Iron Pact",
                        "int 4200")
                // 24002 the card: id, name, head, points, in a union, union id, union name
                .reply("game/24002", "state 1", "long 501", "string Ada", "int 1", "long 0",
                        "byte 1", "int 31", "string Iron Pact")
                .start();
        openMenu(game, ShopMenuItem.class);
        SearchPage window = (SearchPage) game.activity.windowManager.currentWindow;
        String[] shown = {"Ada", "7700", "Iron Pact", "Red Legion", "Gen Cato", "Fort Alder"};
        for (int i = shown.length - 1; i >= 0; i--) {
            game.click(window.tabWidgetLayout.getChildAt(i));
            List<String> texts = GameHarness.visibleTexts(window.getPage(i).getContentView());
            assertTrue(shown[i] + " not in " + texts, texts.contains(shown[i]));
        }

        // page 2 through the page bar: 24001 asks for page 2 (no position query)
        game.click(window.firstTab.pager.currentText);
        window.firstTab.pager.inputField.setText("2");
        game.click(window.firstTab.pager.okButton);
        assertEquals("00000002" + "0000000000000000" + "00000000", last(game.sent(24001)));

        // a player row opens his card (24002 with his id)
        clickFirstRow(game, window.firstTab.getContentView());
        assertEquals("00000000000001f5", last(game.sent(24002)));
        assertTrue(game.activity.windowManager.currentWindow instanceof MailDetailWindow);
        assertTrue(game.shows("Iron Pact"));

        // back, and an alliance row opens the alliance (5033 with its id)
        game.click(game.activity.windowManager.backButton);
        game.click(window.tabWidgetLayout.getChildAt(2));
        clickFirstRow(game, window.rankingTab.getContentView());
        assertEquals("0000001f", last(game.sent(5033)));
        assertTrue(game.activity.windowManager.currentWindow instanceof UnionInfoPage);
    }
}
