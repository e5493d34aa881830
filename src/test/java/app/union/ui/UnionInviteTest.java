/*
 * Checks the invitation tab of the manage page. 5003 lists one sent invitation, and the invite
 * button opens a name alert. Its ok sends 5025 only for a name other than the player's own. Ann is
 * the own name from the profile reply, so confirming it sends nothing and the alert stays up.
 */
package app.union.ui;

import android.widget.TextView;

import app.ui.alert.AlertManager;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 93: invite a player by name (not oneself; 5025), cancel a sent invitation (5005, list 5003). */
@RunWith(RobolectricTestRunner.class)
public class UnionInviteTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void invitesAndCancels() throws Exception {
        // 5003: one invitation (id, name, head, rank, time, inviter, ...)
        game = UnionSteps.member(new GameHarness(), 0)
                .reply("game/5003", "state 1", "byte 1", "long 701", "string Eve", "int 0",
                        "int 14", "long 0", "string Ann", "long 0").start();
        MyUnionPage page = ((UnionMainPage) UnionSteps.open(game)).myUnionPage;
        game.click(page.manageButton);
        UnionSteps.shows(game, "Eve");
        UnionInvitePage invites = (UnionInvitePage) ((LevelPageGroup) UnionSteps.current()).getPage(0);
        game.click(game.view(R.id.union_invite));
        // The input view is kept because the alert stays open after the refused name, so the
        // second ok reads the replaced text.
        TextView name = (TextView) AlertManager.getContent().contentView.findViewById(R.id.name_input);
        name.setText("Ann");
        UnionSteps.ok(game);
        assertTrue(game.sent(5025).isEmpty());
        name.setText("Fay");
        UnionSteps.ok(game);
        assertEquals(UnionSteps.body("Fay"), game.sent(5025).get(0));
        game.click(invites.adapter.getView(0, null, null).findViewById(R.id.union_invite_cancel));
        // Cancel sends the invitation id 701 from the 5003 reply as a long.
        assertEquals(UnionSteps.body(701L), game.sent(5005).get(0));
    }
}
