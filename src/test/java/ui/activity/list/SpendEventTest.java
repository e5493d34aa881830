package ui.activity.list;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import app.battle.popup.ItemSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 56: the player opens a recharge event and claims the reward of the task they reached.
 */
@RunWith(RobolectricTestRunner.class)
public class SpendEventTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void claimTaskReward() throws Exception {
		game = new GameHarness()
				// 22007: activity 401, text, two tasks (reward type, title, value, max, state 0
				// claimable / -1 not reached, no items)
				.reply("game/22007", "state 1", "int 401", "string Top up and win", "byte 2",
						"int 1", "string Top up 60", "int 60", "int 60", "byte 0", "byte 0",
						"int 2", "string Top up 300", "int 60", "int 300", "byte -1", "byte 0")
				// 22008: one reward (name, icon, count)
				.reply("game/22008", "state 1", "byte 1", "string Gems", "int 0", "int 50")
				.start();
		ItemSteps.openActivity(game, "Recharge Event", 401, -23);
		assertTrue(game.shows("Top up 300"));
		assertTrue(game.shows(game.activity.getString(R.string.nv01s249)));
		ItemSteps.clickIn(game, "Top up 60", R.id.item_button);
		assertTrue(game.runUntil(() -> game.shows("Gems"), 30));
		assertEquals(Collections.singletonList(ItemSteps.body(1)), game.sent(22008));
		assertEquals(Arrays.asList(ItemSteps.body(401), ItemSteps.body(401)), game.sent(22007));
	}
}
