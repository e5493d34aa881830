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

/** Job 85: without a union, cancel an application (5012), refuse (5007) and accept (5006) an invitation. */
@RunWith(RobolectricTestRunner.class)
public class UnionInvitesTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void answersInvitesAndApplications() throws Exception {
        // 5001 type -1: cost, bag; one application (id, badge, name); one invitation (id, badge,
        // name, rank, level, fame)
        game = new GameHarness().reply("game/5001", "state 1", "byte -1", "long 100", "long 0",
                "int 1", "int 22", "int 1", "string Blue Owls",
                "byte 1", "int 21", "int 1", "string Red Hawks", "int 5", "int 3", "long 900")
                .reply("game/5012", "state 1", "byte 2").start();
        ArmyRequestPage page = ((UnionMainPage) UnionSteps.open(game)).requestPage;
        UnionSteps.shows(game, "Blue Owls", "Red Hawks");
        View applied = page.applyAdapter.getView(0, null, page.applyList);
        View invite = page.inviteAdapter.getView(0, null, page.inviteList);
        game.click(applied.findViewById(R.id.apply_cancel));
        assertEquals(UnionSteps.body(22), game.sent(5012).get(0));
        // reply mode 2: a message, then the union window again
        UnionSteps.ok(game);
        game.click(invite.findViewById(R.id.invite_refuse));
        assertEquals(UnionSteps.body(21L), game.sent(5007).get(0));
        game.click(invite.findViewById(R.id.invite_appect));
        assertEquals(UnionSteps.body(21L), game.sent(5006).get(0));
    }
}
