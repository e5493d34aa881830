package app.ui.gift;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import app.battle.popup.ItemSteps;
import app.ui.alert.AlertManager;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.RewardAlert;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 53: the player opens the lucky wheel, spins once with the token they have and gets the
 * prize; spinning five times, short of tokens, they confirm buying them and spin.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckyWheelTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void spinWheel() throws Exception {
		// 22029: 1 h left, type 1, 3 spins, cost type 0: 1 Token a spin, 1 owned, 10 each to buy,
		// info, the 14 slots (key, colour, name, text, icon, count)
		List<String> wheel = new ArrayList<String>(Arrays.asList("state 1", "long 3600000", "byte 1",
				"byte 3", "byte 0", "string Token", "int 1", "int 1", "int 10", "string", "byte 14"));
		for (int i = 0; i < 14; i++) {
			wheel.addAll(Arrays.asList("int " + i, "byte 0", "string Prize " + i, "string", "int 0", "int 1"));
		}
		game = new GameHarness()
				.reply("game/22029", wheel.toArray(new String[0]))
				// 22030: 1 spin used, 0 tokens left, landed on key 4, won Prize 4
				.reply("game/22030", "state 1", "byte 1", "int 0", "byte 1", "int 4", "byte 1",
						"string Prize 4", "int 0", "int 1")
				.start();
		game.click(MainSceneUi.getInstance().wheelIcon);
		LuckyWheelPage page = (LuckyWheelPage) ItemSteps.top();
		page.skipCheckBox.performClick();
		game.click(page.onceButton);
		assertTrue(game.runUntil(() -> game.shows("x1") && page.pendingCount == 0 && game.shows("Prize 4"), 30));
		game.click(((RewardAlert) AlertManager.getContent()).confirmButton);

		game.click(page.fiveButton);
		assertTrue(game.shows(String.format(game.activity.getString(R.string.nv01s925), 50, 5, "Token", 0)));
		ItemSteps.ok(game);
		ItemSteps.ok(game);
		assertEquals(Arrays.asList("01", "05"), game.sent(22030));
	}
}
