/*
 * Covers two tabs of the own union: tab 4 shows the 5013 event log, and tab 8 shows the map marks
 * loaded at login by 5062. Deleting a mark sends its coordinates in 5061, and its row must then
 * leave the screen.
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

/** Job 99: the union event log (5013) and the map marks (5062 at login), deleting one (5061). */
@RunWith(RobolectricTestRunner.class)
public class UnionEventsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void showsEventsAndMarks() throws Exception {
        // 5013 page 1 of 1: one event (kind, text, time); 5062: one mark (x, y, name, text, time)
        game = UnionSteps.member(new GameHarness(), 0)
                .reply("game/5013", "state 1", "int 1", "int 1", "int 1", "byte 0",
                        "string Bo joined the union", "long 0")
                .reply("game/5062", "state 1", "int 1", "int 120", "int 45", "string Iron mine",
                        "string", "long 0").start();
        UnionSteps.open(game);
        UnionSteps.tab(game, 4);
        UnionSteps.shows(game, "Bo joined the union");
        // The log request is int 10 followed by page int 1.
        assertEquals(UnionSteps.body(10, 1), game.sent(5013).get(0));
        UnionSteps.tab(game, 8);
        // The mark's x 120 and y 45 from the reply are shown joined as [120,45].
        UnionSteps.shows(game, "[120,45]", "Iron mine");
        game.click(UnionSteps.inRow(game, "Iron mine", R.id.mark_delete));
        assertEquals(UnionSteps.body(120, 45), game.sent(5061).get(0));
        // No 5061 answer is scripted; runUntil gives false if the row still shows after 20 runs,
        // and that fails the assertion.
        assertTrue(game.runUntil(() -> !game.shows("Iron mine"), 20));
    }
}
