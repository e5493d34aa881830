package app.battle.popup;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.alert.AlertManager;
import app.ui.menu.RewardAlert;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 41: the player opens the bag, uses an item and sees the reward; then uses three at once,
 * and as the server offers to buy them, buys and uses them with diamonds.
 */
@RunWith(RobolectricTestRunner.class)
public class UseItemTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void useItemShowsReward() throws Exception {
		game = new GameHarness()
				// 8005: one item: (id, itemId, code, category, type, pageType, name, text, icon,
				// count, rank, quality, usage 3)
				.reply("game/8005", "state 1", "int 1", "int 1", "int 11", "int 4", "byte 0", "byte 1", "byte 0",
						"string Supply Crate", "string Opens", "int 0", "int 5", "byte 0",
						"byte 0", "byte 3")
				// 8001: rewards shown (skip 0), one reward: id, name, icon, count
				.reply("game/8001", "state 1", "byte 0", "byte 1", "int 2", "string Iron Ore", "int 0",
						"int 300")
				// 1005: city id, level, vip level, diamonds
				.reply("game/1005", "state 1", "long 77", "int 5", "int 0", "int 500")
				.start();
		StockpilePage page = ItemSteps.openBag(game).getItemAt(0);
		game.click(page.getItemView(0));
		TreasureDetailPanel panel = (TreasureDetailPanel) ItemSteps.top();
		assertTrue(game.shows("Supply Crate"));
		game.click(panel.useButton);
		ItemSteps.ok(game);
		assertTrue(game.runUntil(() -> game.shows("Iron Ore"), 50));
		assertEquals(Collections.singletonList(ItemSteps.body((byte) 0, 4, 1)), game.sent(8001));

		// 8001 state 2: missing, buyable as product 9 at 20 each, 3 of them
		game.reply("game/8001", "state 2", "int 9", "string Supply Crate", "int 20", "int 3");
		game.click(((RewardAlert) AlertManager.getContent()).confirmButton);
		game.click(page.getItemView(0));
		game.click(((TreasureDetailPanel) ItemSteps.top()).batchUseButton);
		BatchUseDialog batch = (BatchUseDialog) ItemSteps.top();
		batch.seekBar.getSeekBar().setProgress(2);
		game.click(batch.applyButton);
		ItemSteps.ok(game);
		ItemSteps.ok(game);
		assertEquals(ItemSteps.body((byte) 0, 4, 3), game.sent(8001).get(1));
		assertEquals(Collections.singletonList(ItemSteps.body(9, 3, -1, (byte) 0, "")), game.sent(7001));

		// a name scroll (usage 11, category 0): the name in the 11032 reply shows
		game.reply("game/8005", "state 1", "int 1", "int 2", "int 12", "int 8", "byte 0", "byte 1", "byte 0",
				"string Name Scroll", "string Names", "int 0", "int 1", "byte 0", "byte 0", "byte 11");
		game.reply("game/11032", "state 1", "string Lucius");
		AlertManager.close();
		game.activity.windowManager.closeAllWindows();
		game.click(ItemSteps.openBag(game).getItemAt(0).getItemView(0));
		game.click(((TreasureDetailPanel) ItemSteps.top()).useButton);
		ItemSteps.ok(game);
		assertTrue(game.runUntil(() -> game.shows("Lucius"), 50));
	}
}
