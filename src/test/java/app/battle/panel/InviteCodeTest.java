package app.battle.panel;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import android.widget.EditText;

import app.battle.popup.ItemSteps;
import app.ui.alert.AlertManager;
import app.ui.menu.RewardAlert;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 62: the player enters a friend's invite code (first nothing, then the code) and gets the
 * welcome reward, gets their own code, and claims the reward for one friend invited.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void inviteCodes() throws Exception {
		game = new GameHarness()
				// 22019: not accepted yet, text, no own code, 1 of 10 invited, one welcome reward
				// (name, text, icon, count), one group (key 1, open, name, 1 of 1, one reward)
				.reply("game/22019", "state 1", "byte 0", "string Invite friends", "string", "int 1", "int 10",
						"int 1", "string Gems", "string", "int 0", "int 20",
						"int 1", "int 1", "byte 0", "string Invite 1", "long 1", "long 1", "byte 1",
						"string Gold", "string", "int 0", "int 100")
				.reply("game/22021", "state 1", "string MYCODE")
				.start();
		ItemSteps.openActivity(game, "Invite", 1001, -32);
		game.view(R.id.get_reward).performClick();
		assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.nv01s754)), 10));
		((EditText) game.view(R.id.invite_edit)).setText("ABC123");
		game.click(game.view(R.id.get_reward));
		assertTrue(rewardShown("Gems", "x20"));
		game.click(((RewardAlert) AlertManager.getContent()).confirmButton);

		game.click(game.view(R.id.get_invitation_code));
		assertEquals("MYCODE", ((EditText) game.view(R.id.my_invitation_edit)).getText().toString());
		ItemSteps.clickIn(game, "Invite 1", R.id.item_button);
		assertTrue(rewardShown("Gold", "x100"));
		assertEquals(Collections.singletonList(ItemSteps.body("ABC123")), game.sent(22020));
		assertEquals(Collections.singletonList(ItemSteps.body(1)), game.sent(22022));
	}

	private boolean rewardShown(String name, String count) throws Exception {
		return game.runUntil(() -> AlertManager.getContent() instanceof RewardAlert && GameHarness
				.visibleTexts(AlertManager.getContent().customView).containsAll(Arrays.asList(name, count)), 30);
	}
}
