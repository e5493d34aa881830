package app.ui.shop;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import app.battle.popup.ItemSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Job 50: the player opens the recharge shop from the diamond bar and buys a diamond pack: the
 * order is registered with the payment server and paid through the Xiaomi SDK, which first
 * answers unpaid and then paid.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void buyDiamonds() throws Exception {
		game = new GameHarness()
				// 7: open, notice, one pack (stage 5, code, kind, amount, title, price 6, icon,
				// text, no attributes or rewards, no bonus, extra)
				.reply("game/7", "state 1", "byte 1", "string", "int 1", "int 5", "string gems60",
						"string", "int 60", "string 60 Diamonds", "string 6", "int 0", "string", "int 0",
						"int 0", "byte 0", "string")
				.start();
		game.click(game.view(R.id.resbar_pay_button));
		ItemSteps.clickIn(game, "60 Diamonds", R.id.shop_item_button);
		assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.prursh_has_cancel)), 30));
		ItemSteps.ok(game);

		MiCommplatform.getInstance().setPayResult(0);
		ItemSteps.clickIn(game, "60 Diamonds", R.id.shop_item_button);
		assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.purchase_success)), 30));
		assertTrue(game.serverLog().toString(),
				game.serverLog().stream().filter(l -> l.matches("order \\d+: user gems60 item 5 price 6.*")).count() == 2);
	}
}
