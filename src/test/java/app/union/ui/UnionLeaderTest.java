/*
 * Checks the leader handover. The change-master button opens the master page, which lists the 5032
 * members with the deputy Cy. The change button sends 5021 with Cy's name.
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

/** Job 88: the leader hands the union to a deputy (5032 list, 5021 with the name). */
@RunWith(RobolectricTestRunner.class)
public class UnionLeaderTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void changesLeader() throws Exception {
        // 5032: two members (id, name, head, kind 0 leader / 1 deputy, position, level, quality,
        // fame, ...)
        game = UnionSteps.member(new GameHarness(), 0)
                .reply("game/5032", "state 1", "byte 0", "byte 0", "int 2",
                        "long 501", "string Ann", "int 0", "byte 0", "string Leader", "int 9",
                        "byte 0", "long 70", "byte 0", "long 0", "int 0", "int 0",
                        "long 502", "string Cy", "int 0", "byte 1", "string Deputy", "int 8",
                        "byte 0", "long 60", "byte 0", "long 0", "int 0", "int 0").start();
        MyUnionPage page = ((UnionMainPage) UnionSteps.open(game)).myUnionPage;
        // In the reply, kind byte 0 marks Ann as leader and byte 1 marks Cy as deputy; only Cy is
        // required to show.
        game.click(page.changeUnionMasterButton);
        assertTrue(UnionSteps.current() instanceof UnionMasterPage);
        UnionSteps.shows(game, "Cy");
        game.click(game.view(R.id.change_master_button));
        // The body is the deputy's name as a single string, not the id 502.
        assertEquals(UnionSteps.body("Cy"), game.sent(5021).get(0));
    }
}
