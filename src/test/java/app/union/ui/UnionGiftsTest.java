package app.union.ui;

import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow2;
import app.ui.menu.RewardAlert;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job 96: the union gifts (5051): claim one (5052), remove a claimed one (5053), clear all (5054). */
@RunWith(RobolectricTestRunner.class)
public class UnionGiftsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void claimsAndClearsGifts() throws Exception {
        // 5051 page 1 of 1: an open gift (id, type, sender, icon, text, 0, time left) and a
        // claimed one (flag 1)
        game = UnionSteps.member(new GameHarness(), 4)
                .reply("game/5051", "state 1", "int 1", "int 1", "int 2",
                        "long 801", "int 0", "string Ann", "string", "string Wood crate", "byte 0",
                        "long 600000",
                        "long 802", "int 0", "string Bo", "string", "string Iron crate", "byte 1")
                .reply("game/5052", "state 1", "int 4", "string", "string Wood", "int 10").start();
        UnionSteps.open(game);
        UnionSteps.tab(game, 2);
        UnionSteps.shows(game, "Wood crate", "Iron crate");
        game.click(UnionSteps.inRow(game, "Wood crate", R.id.btn_union_present_get));
        assertEquals(UnionSteps.body(801L), game.sent(5052).get(0));
        // then 2026, 1005, 5051 and the reward
        UnionSteps.shows(game, "Wood");
        game.click(((RewardAlert) AlertManager.getContent()).closeIcon);
        game.click(UnionSteps.inRow(game, "Iron crate", R.id.btn_union_present_get));
        assertEquals(UnionSteps.body(802L), game.sent(5053).get(0));
        game.click(game.view(R.id.clear_all_gift));
        UnionSteps.ok(game);
        assertEquals(1, game.sent(5054).size());
        // opened anew, the gifts tab is chosen, left and chosen again before its 5051 answers
        game.click(game.activity.windowManager.exitButton);
        TabWindow2 window = (TabWindow2) UnionSteps.open(game);
        window.tabWidgetLayout.getChildAt(2).performClick();
        window.tabWidgetLayout.getChildAt(0).performClick();
        window.tabWidgetLayout.getChildAt(2).performClick();
        UnionSteps.shows(game, "Wood crate");
    }
}
