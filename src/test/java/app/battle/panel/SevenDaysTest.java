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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 57: on the second of the seven login days the player claims that day's reward.
 */
@RunWith(RobolectricTestRunner.class)
public class SevenDaysTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void claimSecondDay() throws Exception {
		// 22010: page, today is index 1, 2 days unlocked, 1 day left, 7 days (key, state: day 1
		// claimed, image, one reward: id, name, text, icon, count, kind)
		List<String> days = new ArrayList<String>(Arrays.asList("state 1", "string <p>Log in</p>",
				"byte 1", "byte 2", "long 86400000", "byte 7"));
		for (int d = 1; d <= 7; d++) {
			days.addAll(Arrays.asList("byte " + d, "byte " + (d == 1 ? 1 : 0), "int 0", "byte 1",
					"int " + d, "string Food Day " + d, "string", "int 0", "int " + (100 * d), "byte 0"));
		}
		game = new GameHarness().reply("game/22010", days.toArray(new String[0])).start();
		ItemSteps.openActivity(game, "Seven Days", 501, -27);
		game.click(game.view(R.id.sevendays_get_button));
		assertEquals(Collections.singletonList("02"), game.sent(22011));
		assertTrue(game.runUntil(() -> AlertManager.getContent() instanceof RewardAlert && GameHarness
				.visibleTexts(AlertManager.getContent().customView).containsAll(Arrays.asList("Food Day 2", "x200")), 30));
	}
}
