package app.union.ui;

import android.view.View;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job 95: the union treasures (5057) and the leader hands some to a member (5058). */
@RunWith(RobolectricTestRunner.class)
public class UnionTreasureTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void distributesTreasure() throws Exception {
        // 5057: one treasure (type, id, name, description, image, count)
        game = UnionSteps.member(new GameHarness(), 0)
                .reply("game/5057", "state 1", "int 1", "byte 0", "int 61", "string Gold Chest",
                        "string", "int 0", "int 5")
                .reply("game/5032", "state 1", "byte 0", "byte 0", "int 1",
                        "long 502", "string Cy", "int 0", "byte 4", "string Member", "int 8",
                        "byte 0", "long 60", "byte 0", "long 0", "int 0", "int 0").start();
        UnionSteps.open(game);
        UnionSteps.tab(game, 3);
        UnionSteps.shows(game, "Gold Chest", "x5");
        UnionSteps.tab(game, 1);
        UnionSteps.shows(game, "Cy");
        game.click(UnionSteps.inRow(game, "Cy", R.id.union_member_distribution));
        ArmyListPage page = (ArmyListPage) UnionSteps.current();
        View row = page.adapter.getView(0, null, null);
        // the amount the player types in the slider's number input
        ((GameSeekBar) ((android.view.ViewGroup) row.findViewById(
                R.id.dialog_map_expedition_army_list_item_linearlayout_seekbar_army_amount)).getChildAt(0)).setProgress(2);
        game.click(page.getBottomView().findViewById(R.id.find_by_name));
        UnionSteps.ok(game);
        assertEquals(UnionSteps.body(502L, 1, 61, 2), game.sent(5058).get(0));
    }
}
