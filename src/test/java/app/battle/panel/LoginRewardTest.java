/*
 * Opens the daily-login activity from a canned 22012 reply and clicks the button in day 2's row.
 * It then checks both the single 22013 request sent and the reward alert that follows.
 */
package app.battle.panel;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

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
 * Job 58: on the second login day the player claims the second day's login reward.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRewardTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void claimLoginReward() throws Exception {
		game = new GameHarness()
				// 22012: text, day 2, three days (day, state, one reward: id, name, text, icon,
				// count, kind); day 1 claimed
				.reply("game/22012", "state 1", "string Log in daily", "int 2", "byte 3",
						"byte 0", "byte 1", "byte 1", "int 1", "string Oil", "string", "int 0", "int 100", "byte 0",
						"byte 1", "byte 0", "byte 1", "int 2", "string Steel", "string", "int 0", "int 300", "byte 0",
						"byte 2", "byte 0", "byte 1", "int 3", "string Gold", "string", "int 0", "int 900", "byte 0")
				.start();
		ItemSteps.openActivity(game, "Daily Login", 601, -28);
		// The row is found by its formatted day label, so a change to the day_num string changes
		// which text is searched for.
		ItemSteps.clickIn(game, String.format(game.activity.getString(R.string.day_num), 2), R.id.item_button);
		// One request whose body is the day number as a single hex byte.
		assertEquals(Collections.singletonList("02"), game.sent(22013));
		// Polls until the alert is a RewardAlert showing day 2's reward, Steel, with its count of
		// 300 written as x300.
		assertTrue(game.runUntil(() -> AlertManager.getContent() instanceof RewardAlert && GameHarness
				.visibleTexts(AlertManager.getContent().customView).containsAll(Arrays.asList("Steel", "x300")), 30));
	}
}
