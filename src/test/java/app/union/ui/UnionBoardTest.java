/*
 * Walks the union message board on tab 6. The scripted 14001 list shows two posts, and opening one
 * fetches its text with 14004. The row buttons pin, unpin and delete by post id: pin goes to
 * Muster, unpinned with flag 0, and unpin to Rules, pinned with flag 1, matching the fourth field
 * of each entry. Posting is tried twice: with only a title nothing is sent, and once content is
 * set, 14002 carries both strings.
 */
package app.union.ui;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 98: the union board (14001): read (14004), pin (14005), unpin (14006), delete (14003), post (14002). */
@RunWith(RobolectricTestRunner.class)
public class UnionBoardTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void usesBoard() throws Exception {
        // 14001: two posts (id, title, author, pinned, time); 14004: a post's text
        game = UnionSteps.member(new GameHarness(), 0)
                .reply("game/14001", "state 1", "int 2", "long 1101", "string Muster", "string Bo",
                        "int 0", "long 0", "long 1102", "string Rules", "string Ann", "int 1", "long 0")
                .reply("game/14004", "state 1", "string Gather at noon").start();
        UnionSteps.open(game);
        MessageBoardFragment board = (MessageBoardFragment) UnionSteps.tab(game, 6);
        UnionSteps.shows(game, "Muster", "Rules");
        UnionSteps.clickText(game, "Muster");
        assertEquals(UnionSteps.body(1101L), game.sent(14004).get(0));
        UnionSteps.shows(game, "Gather at noon");
        // Back leaves the post's text and returns to the list, so the rows can be found again by
        // title.
        game.click(game.activity.windowManager.backButton);
        game.click(UnionSteps.inRow(game, "Muster", R.id.union_msg_top_select));
        assertEquals(UnionSteps.body(1101L), game.sent(14005).get(0));
        game.click(UnionSteps.inRow(game, "Rules", R.id.union_msg_top_select));
        assertEquals(UnionSteps.body(1102L), game.sent(14006).get(0));
        game.click(UnionSteps.inRow(game, "Muster", R.id.union_msg_delete_select));
        // Unlike the pin and unpin bodies, the delete body puts int 1 before the post id.
        assertEquals(UnionSteps.body(1, 1101L), game.sent(14003).get(0));
        game.click(board.addButton);
        MessageAddPage page = (MessageAddPage) UnionSteps.current();
        page.titleInput.setText("Plan");
        game.click(page.getBottomView().findViewById(R.id.message_add));
        // With the content still empty, the add button sends nothing.
        assertTrue(game.sent(14002).isEmpty());
        page.contentInput.setText("Hold the bridge");
        game.click(page.getBottomView().findViewById(R.id.message_add));
        assertEquals(UnionSteps.body("Plan", "Hold the bridge"), game.sent(14002).get(0));
    }
}
