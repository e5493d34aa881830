package app.market.chest;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import app.battle.popup.ItemSteps;
import app.ui.sidemenu.MenuManager;
import app.ui.sidemenu.ReturnMenuItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 48: the player opens the item shop from the side menu, buys two of a limited item, then
 * one of an ordinary item.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemShopTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void buyItems() throws Exception {
		game = new GameHarness()
				.reply("game/1005", "state 1", "long 77", "int 5", "int 0", "int 500")
				// 7009: one tab: id 3, name
				.reply("game/7009", "state 1", "int 1", "int 3", "string Goods")
				// 7004: three items (id, name, text, icon, image, item id, price, old price, flags,
				// badge, limit type, limit count, shop id, end time)
				.reply("game/7004", "state 1", "int 3",
						"int 1", "string Elixir", "string", "int 0", "int 0", "int 31", "int 20", "int 20",
						"int 0", "byte 0", "byte 1", "int 5", "int 9", "long 0",
						"int 2", "string Compass", "string", "int 0", "int 0", "int 32", "int 15", "int 15",
						"int 0", "byte 0", "byte 2", "int 0", "int 0", "long 0",
						"int 3", "string Crown", "string", "int 0", "int 0", "int 33", "int 1500000000",
						"int 1500000000", "int 0", "byte 0", "byte 2", "int 0", "int 0", "long 0")
				// 7007: shop 9, index 0, limit type 1, item 31 of type 4, price 20, 5 left, 3
				// buyable, 3600 s
				.reply("game/7007", "state 1", "int 9", "int 0", "byte 1", "int 31", "int 4",
						"string Elixir", "string", "int 0", "int 0", "int 20", "int 5", "int 3", "long 3600")
				.start();
		game.click(MenuManager.getInstance().getMenuButton());
		game.click(MenuManager.getInstance().getItem(ReturnMenuItem.menuIndex).itemView);
		// a price of 1.5 billion shows as 1.5G
		assertTrue(game.shows("1.5G"));
		ItemSteps.clickIn(game, "Elixir", R.id.item_buy);
		LimitBuyDialog limited = (LimitBuyDialog) ItemSteps.top();
		limited.countSeekBar.getSeekBar().setProgress(1);
		game.click(limited.buyButton);
		assertEquals(Collections.singletonList(ItemSteps.body(31, 4, 2)), game.sent(7008));
		assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.S109)), 30));

		game.click(MenuManager.getInstance().getMenuButton());
		game.click(MenuManager.getInstance().getItem(ReturnMenuItem.menuIndex).itemView);
		ItemSteps.clickIn(game, "Compass", R.id.item_buy);
		game.click(((ChestItemDialog) ItemSteps.top()).payButton);
		assertEquals(Collections.singletonList(ItemSteps.body(2, 1, -1, (byte) 0, "")), game.sent(7001));
		assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.S109)), 30));
	}
}
