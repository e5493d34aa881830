/*
 * Tests the settings blacklist. Opening it from the command menu fetches 1020 and lists two
 * blocked players. Edit mode lets rows be picked, and confirming the delete sends 1022 before the
 * list is fetched again. The expected 1022 body is built with the client's own IdListRequest, so
 * the test follows that encoding. The 1020 reply is swapped between the delete click and the
 * confirm, so the reload shows only Eve.
 */
package app.ui.playerinfo;

import android.widget.ListView;

import app.battle.dialog.MessageDialog;
import app.net.protocol.reply.IdListRequest;
import app.ui.alert.AlertManager;
import app.ui.sidemenu.CommandMenuItem;
import app.ui.sidemenu.SocialSteps;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Blacklist (settings): lists the blocked players (1020); editing, picking one and confirming
 * the delete unblocks him (1022 with his id) and lists again.
 */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void listAndUnblock() throws Exception {
        game = new GameHarness()
                // 1020: page, count, then id, name, kind, alliance, time
                .reply("game/1020", "state 1", "int 1", "int 2", "long 51", "string Eve", "int 0",
                        "string Night Watch", "long 1700000000000", "long 52", "string Finn", "int 0",
                        "string Sea Dogs", "long 1600000000000")
                .start();
        SocialSteps.select(game, CommandMenuItem.class);
        game.click(game.view(R.id.btn_blacklist));
        BlacklistFragment page = (BlacklistFragment) game.activity.windowManager.getCurrentWindow();
        // The failure message lists every visible text, so a failed check shows what was on
        // screen.
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), game.shows("Eve") && game.shows("Sea Dogs"));

        game.click(page.editButton);
        ListView list = page.refreshView.listView;
        // Rows are matched by the name they show, not by position, so only Finn's row is clicked
        // whatever order the list draws them in; if no row matched, nothing would be picked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (GameHarness.visibleTexts(list.getChildAt(i)).contains("Finn")) {
                game.click(list.getChildAt(i));
            }
        }
        game.click(page.deleteButton);
        // This must be registered before confirming, because the confirm is what triggers the
        // reload.
        game.reply("game/1020", "state 1", "int 1", "int 1", "long 51", "string Eve", "int 0", "string Night Watch");
        game.click(((MessageDialog) AlertManager.getContent()).okButton.button);
        IdListRequest unblock = new IdListRequest();
        unblock.setIds(Arrays.asList(52L));
        // Exactly one 1022 must have been sent, equal to the hex of an id list holding 52.
        assertEquals(Arrays.asList(GameHarness.hex(unblock.buildRequest())), game.sent(1022));
        assertTrue(game.shows("Eve"));
        assertTrue(!game.shows("Finn"));
    }
}
