package app.ui.gift;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import android.view.View;

import app.ui.mainscene.MainSceneUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 51: the player opens the gift packs from their icon and buys one, which goes on to the
 * payment (unpaid here); once none are left the icon hides with a notice.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPackTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void buyGiftPack() throws Exception {
		game = new GameHarness()
				// 1036: one group (id, title) with one pack (sequence 3, id 77, name, text, price 30,
				// no price text, amount, quantity 5, no limit, 1 h left, one reward)
				.reply("game/1036", "state 1", "byte 1", "int 1", "string Weekly", "byte 1",
						"int 3", "long 77", "string Starter Pack", "string starter", "double 30", "string",
						"long 0", "int 5", "int 0", "int 0", "long 3600000", "byte 1",
						"string Gold", "string", "int 0", "int 100")
				// 1037: the order the payment goes on with
				.reply("game/1037", "state 1", "int 9001")
				.start();
		game.click(MainSceneUi.getInstance().activityGiftButton);
		assertTrue(game.shows("Starter Pack"));
		game.click(game.view(R.id.activity_gift_buy_button));
		assertEquals(Collections.singletonList("00000003"), game.sent(1037));
		assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.prursh_has_cancel)), 30));
		assertTrue(game.serverLog().stream().anyMatch(l -> l.startsWith("order ") && l.contains("user starter item 77 price 30")));

		game.reply("game/1036", "state 1", "byte 0");
		game.click(MainSceneUi.getInstance().activityGiftButton);
		assertTrue(game.shows(game.activity.getString(R.string.no_gift)));
		assertEquals(View.GONE, MainSceneUi.getInstance().activityGiftLayout.getVisibility());
	}
}
