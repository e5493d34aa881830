/*
 * Drives bookmarks from a tapped city and from the map position dialog. The 15014 reply is
 * replaced with a one-entry list before the delete, so the refreshed list no longer shows Brenna.
 * The test ends by checking the map's selected tile after jumping to the remaining bookmark.
 */
package app.map.dialog;

import android.view.ViewGroup;

import app.battle.map.MapSteps;
import app.battle.map.MapView;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The player bookmarks the city at 13,14 (15003), opens the bookmarks from the map position
 * button (15014), deletes that bookmark (15004) and jumps to the other one, Ore Hill at 20,22.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void bookmarks() throws Exception {
        // Ore Hill's bookmark fields are joined with newlines into one string, so both 15014
        // replies can reuse it as a single argument.
        String hill = "int 20\nint 22\nbyte 2\nstring Ore Hill\nstring";
        game = MapSteps.game()
                .reply("game/15014", "state 1", "int 2", "int 13", "int 14", "byte 1", "string Brenna", "string", hill)
                .start();
        MapView map = MapSteps.open(game);
        MapSteps.tapPlayer(game, map, 0);
        game.click(game.view(R.id.map_collect));
        // Both the bookmark body and the delete body are 13 and 14 as two four-byte ints (0x0d,
        // 0x0e).
        assertEquals("0000000d0000000e", game.sent(15003).get(0));
        game.activity.windowManager.closeAllWindows();
        game.click(game.view(R.id.map_position_button));
        // Clicking child 1 of the tab row opens the tab where the bookmark list appears here.
        game.click(((ViewGroup) game.view(R.id.tab_widget_layout)).getChildAt(1));
        assertTrue(game.runUntil(() -> game.shows("Brenna"), 300));
        // This reply is registered before the delete, so the list fetched afterwards holds only
        // Ore Hill.
        game.reply("game/15014", "state 1", "int 1", hill);
        // The delete button is looked up inside the row whose text is Brenna, so the click removes
        // that entry and not another one.
        game.click(((ViewGroup) MapSteps.findText(game.decor(), "Brenna").getParent()).findViewById(R.id.dialog_map_collection_list_button_delete));
        assertEquals("0000000d0000000e", game.sent(15004).get(0));
        assertTrue(game.runUntil(() -> !game.shows("Brenna") && game.shows("Ore Hill"), 300));
        MapSteps.clickText(game, "Ore Hill");
        assertEquals(20, map.selectedX);
        assertEquals(22, map.selectedY);
    }
}
