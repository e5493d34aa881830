/*
 * Checks badge changing for a leader whose union has badge kind 1. The change button opens the
 * badge panel, which loads the 5030 list. A badge is picked by its label, and the set button
 * raises a cost alert whose ok sends 5031.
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

/** Job 89: the leader picks a new badge (5030 list), confirms the cost, and 5031 sets it. */
@RunWith(RobolectricTestRunner.class)
public class UnionBadgeTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void changesBadge() throws Exception {
        // 5030: changes made 2, cost 3, no badge held (flag, level), title, three badges
        game = UnionSteps.member(new GameHarness(), 0, 1)
                .reply("game/5030", "state 1", "int 2", "int 3", "byte 0", "int 0", "string",
                        "int 3", "int 11", "int 12", "int 13").start();
        MyUnionPage page = ((UnionMainPage) UnionSteps.open(game)).myUnionPage;
        game.click(page.changeUnionBadgeButton);
        assertTrue(UnionSteps.current() instanceof UnionBadgePanel);
        String badge = game.activity.getString(R.string.S09447);
        // The label is the S09447 string plus the 1-based position, so " 2" picks the second
        // listed badge, whose id in the reply is 12.
        UnionSteps.clickText(game, badge + " 2");
        game.click(game.view(R.id.union_badge_set));
        UnionSteps.ok(game);
        // The body is byte 1 followed by the picked badge id 12 as an int.
        assertEquals(UnionSteps.body((byte) 1, 12), game.sent(5031).get(0));
    }
}
