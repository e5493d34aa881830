/*
 * Checks tab 1's member list for the leader; 5032 holds the leader and one member, Cy, with
 * contribution 33. Kicking Cy confirms an alert that sends 14032, then 5015 with the name.
 * Clicking the name fetches Cy's card with 24002 and opens a mail detail window. Its bottom button
 * leads to a position list applied with 5027.
 */
package app.union.ui;

import app.mail.window.MailDetailWindow;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 94: the members list (5032): kick a member (14032, 5015), set a member's position (24002, 5027). */
@RunWith(RobolectricTestRunner.class)
public class UnionMembersTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void kicksAndPromotes() throws Exception {
        // 5032: the leader (self) and a member (id, name, head, kind, position, level, quality,
        // fame, flag, last logon, count, contribution)
        game = UnionSteps.member(new GameHarness(), 0)
                .reply("game/5032", "state 1", "byte 0", "byte 0", "int 2",
                        "long 501", "string Ann", "int 0", "byte 0", "string Leader", "int 9",
                        "byte 0", "long 70", "byte 0", "long 0", "int 0", "int 0",
                        "long 502", "string Cy", "int 0", "byte 4", "string Member", "int 8",
                        "byte 0", "long 60", "byte 0", "long 0", "int 0", "int 33")
                // 24002: the card of player 502
                .reply("game/24002", "state 1", "long 502", "string Cy").start();
        UnionSteps.open(game);
        UnionSteps.tab(game, 1);
        UnionSteps.shows(game, "Cy", "33");
        game.click(UnionSteps.inRow(game, "Cy", R.id.union_member_delete));
        UnionSteps.ok(game);
        // Kicking sends Cy's id with int 0, where leaving and disbanding send the own id with int
        // 1.
        assertEquals(UnionSteps.body(502L, 0), game.sent(14032).get(0));
        assertEquals(UnionSteps.body("Cy"), game.sent(5015).get(0));
        UnionSteps.clickText(game, "Cy");
        assertEquals(UnionSteps.body(502L), game.sent(24002).get(0));
        assertTrue(UnionSteps.current() instanceof MailDetailWindow);
        game.click(game.view(R.id.union_member_bottom_button));
        String officer = game.activity.getString(PermissionPage.headshipTitles[1]);
        // The second entry of PermissionPage.headshipTitles picks the position row, and applying
        // it sends Cy's id with position byte 2.
        game.click(UnionSteps.inRow(game, officer, R.id.radio_btn));
        game.click(game.view(R.id.apply_button));
        assertEquals(UnionSteps.body(502L, (byte) 2), game.sent(5027).get(0));
    }
}
