package app.market.chest;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import app.battle.popup.ItemSteps;
import app.ui.mainscene.MainSceneUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 49: from the buff button the player uses an owned item on the diamond buff, then buys
 * protection with diamonds.
 */
@RunWith(RobolectricTestRunner.class)
public class BuffTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void useAndBuyBuffs() throws Exception {
		game = new GameHarness()
				.reply("game/1005", "state 1", "long 77", "int 5", "int 0", "int 500")
				// 8020: group 101 with one timed buff (id 1, index, label, no time left)
				.reply("game/8020", "state 1", "int 1", "int 101", "int 1", "int 1", "int 0",
						"string Diamonds +10%", "long 0")
				// 8007: one item (id 41, item id, name, text, icon, owned 2, price 10)
				.reply("game/8007", "state 1", "int 1", "int 41", "int 410", "string Horn", "string",
						"int 0", "int 2", "int 10")
				.start();
		game.click(MainSceneUi.getInstance().playerBuffButton.button);
		ItemSteps.clickText(game, "Diamonds +10%");
		game.click(game.view(R.id.functional_stockpile_item_button_use));
		assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.nv01s673)), 30));

		// 8007: protection for sale: none owned, 10 diamonds
		game.reply("game/8007", "state 1", "int 1", "int 42", "int 420", "string Shield", "string",
				"int 0", "int 0", "int 10");
		game.click(MainSceneUi.getInstance().playerBuffButton.button);
		ItemSteps.clickText(game, game.activity.getString(R.string.nv01s683));
		game.click(game.view(R.id.functional_stockpile_item_button_use));
		ItemSteps.ok(game);
		assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.S109)), 30));
		assertEquals(Collections.singletonList(ItemSteps.body(41)), game.sent(8021));
		assertEquals(Collections.singletonList(ItemSteps.body(42)), game.sent(1007));
		assertEquals(ItemSteps.body(102), game.sent(8007).get(0));
		assertTrue(game.sent(8007).contains(ItemSteps.body(101)));
	}
}
