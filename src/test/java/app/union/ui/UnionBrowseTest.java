/*
 * Exercises browsing as a player without a union; the profile gives union id -1. The ranking tab 1
 * loads two unions from 5008, and each action is checked by its request body. The second entry has
 * open byte 0, and its apply button sends its id 32. The first has byte 1: clicking its row
 * fetches info with 5033, and its join button sends 5043. Both search dialogs send int 10 ahead of
 * the entered value.
 */
package app.union.ui;

import android.view.View;

import app.ui.alert.AlertManager;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 86: browse unions (5008), apply (5004), find by name (5009) and rank (5010), info (5033), join (5043). */
@RunWith(RobolectricTestRunner.class)
public class UnionBrowseTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void browsesAndJoins() throws Exception {
        // 5008 page 1 of 1, two unions (id, rank, name, leader, members, fame, badge, 1 = open)
        game = UnionSteps.profile(new GameHarness(), -1, -1)
                .reply("game/5008", "state 1", "byte 0", "int 1", "int 1", "int 2",
                        "int 31", "int 1", "string Red Hawks", "string Kim", "int 9", "long 4000",
                        "int 0", "byte 1",
                        "int 32", "int 2", "string Blue Owls", "string Lee", "int 8", "long 3000",
                        "int 0", "byte 0")
                .reply("game/5009", "state 1", "int 1").start();
        UnionSteps.open(game);
        UnionRankPage page = (UnionRankPage) UnionSteps.tab(game, 1);
        UnionSteps.shows(game, "Blue Owls", "Kim");
        // Both rows are taken from the adapter once, before any click, so they can still be
        // clicked after the search dialogs and the info page have been shown.
        View open = page.adapter.getView(0, null, null);
        View closed = page.adapter.getView(1, null, null);
        game.click(closed.findViewById(R.id.union_apply_btn));
        assertEquals(UnionSteps.body(32), game.sent(5004).get(0));
        game.click(page.findByNameButton);
        ((FindByNameDialog) AlertManager.getContent()).nameInput.setText("Red");
        UnionSteps.ok(game);
        // The name typed in the dialog follows int 10 as a string; in the rank dialog the typed
        // text "12" goes out as the int 12 in 5010.
        assertEquals(UnionSteps.body(10, "Red"), game.sent(5009).get(0));
        game.click(page.findByRankButton);
        ((FindByRankDialog) AlertManager.getContent()).rankInput.setText("12");
        UnionSteps.ok(game);
        assertEquals(UnionSteps.body(10, 12), game.sent(5010).get(0));
        game.click(open);
        assertEquals(UnionSteps.body(31), game.sent(5033).get(0));
        assertTrue(UnionSteps.current() instanceof UnionInfoPage);
        game.click(open.findViewById(R.id.union_join_btn));
        assertEquals(UnionSteps.body(31), game.sent(5043).get(0));
    }
}
