/*
 * Drives the leader's applications list end to end. The harness holds a leader (role 0) and one
 * scripted 5016 applicant, and the union window is opened from the side menu. The manage button
 * leads to a page group whose tab 1 shows the applicant. Each click is checked by the exact
 * request bytes it produces.
 */
package app.union.ui;

import android.view.View;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 92: the leader's applications list (5016): accept (5017), refuse (5018), apply condition (5042). */
@RunWith(RobolectricTestRunner.class)
public class UnionApplicationsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void answersApplications() throws Exception {
        // 5016: one application (name, level, player id, head, cities, ...)
        game = UnionSteps.member(new GameHarness(), 0)
                .reply("game/5016", "state 1", "int 1", "string Dan", "int 12", "long 601",
                        "int 0", "long 5", "byte 0", "long 0").start();
        MyUnionPage page = ((UnionMainPage) UnionSteps.open(game)).myUnionPage;
        game.click(page.manageButton);
        assertTrue(UnionSteps.current() instanceof LevelPageGroup);
        UnionApplyPanel panel = (UnionApplyPanel) UnionSteps.tab(game, 1);
        UnionSteps.shows(game, "Dan", "12");
        // getView with no recycled view builds a fresh row bound to the first application, so its
        // accept and refuse buttons can be clicked without the list being laid out.
        View row = panel.applyAdapter.getView(0, null, null);
        game.click(row.findViewById(R.id.union_apply_accept));
        // The body is the applicant's player id 601 as a long, the fourth value of the 5016 reply
        // after the count, name and level.
        assertEquals(UnionSteps.body(601L), game.sent(5017).get(0));
        game.click(row.findViewById(R.id.union_apply_refuse));
        assertEquals(UnionSteps.body(601L), game.sent(5018).get(0));
        game.click(panel.conditionToggle);
        UnionSteps.ok(game);
        // The toggle only sends after its alert is confirmed; the request carries byte 1, and the
        // box stays checked afterwards.
        assertEquals(UnionSteps.body((byte) 1), game.sent(5042).get(0));
        assertTrue(panel.conditionToggle.isChecked());
    }
}
