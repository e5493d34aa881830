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

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 59: the player trades 5 of their 10 scraps for a medal box; the box that takes 50 scraps
 * cannot be traded.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void tradeScraps() throws Exception {
		game = new GameHarness()
				// 8005: 10 scraps (item id 11)
				.reply("game/8005", "state 1", "int 1", "int 1", "int 11", "int 4", "byte 0", "byte 1",
						"byte 0", "string Scrap", "string", "int 0", "int 10")
				// 22014: activity 701, text, two trades (id, reward name, text, icon, amount, done,
				// limit, one requirement: item id, type, name, text, icon, needed, owned)
				.reply("game/22014", "state 1", "int 701", "string Trade scraps", "byte 2",
						"int 1", "string Medal Box", "string", "int 0", "int 1", "int 0", "int 3", "byte 1",
						"int 11", "byte 0", "string Scrap", "string", "int 0", "int 5", "int 0",
						"int 2", "string Big Box", "string", "int 0", "int 1", "int 0", "int 1", "byte 1",
						"int 11", "byte 0", "string Scrap", "string", "int 0", "int 50", "int 0")
				.start();
		ItemSteps.openActivity(game, "Scrap Trade", 701, -29);
		assertTrue(game.shows("10/5"));
		ItemSteps.clickIn(game, "0/3", R.id.item_button);
		assertEquals(Collections.singletonList(ItemSteps.body(701, 1)), game.sent(22015));
		assertTrue(game.runUntil(() -> AlertManager.getContent() instanceof RewardAlert
				&& GameHarness.visibleTexts(AlertManager.getContent().customView).contains("Medal Box"), 30));
		assertTrue(game.shows("10/50"));
		assertFalse(ItemSteps.viewIn(game, "0/1", R.id.item_button).isEnabled());

		// The server refuses the next trade: the loading indicator goes away.
		game.reply("game/22015", "state 0");
		ItemSteps.clickIn(game, "0/3", R.id.item_button);
		assertTrue(game.runUntil(() -> !game.activity.isLoadingVisible(), 30));
	}
}
