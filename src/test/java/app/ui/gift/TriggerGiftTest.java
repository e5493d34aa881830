package app.ui.gift;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import android.view.View;

import app.battle.popup.ItemSteps;
import app.ui.mainscene.MainSceneUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 52: a trigger gift is offered (push 26016) and its page opens by itself; the player buys it,
 * which goes on to the payment (unpaid here); once the offer has ended the page says so.
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerGiftTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void triggerGiftOpensAndSells() throws Exception {
		game = new GameHarness()
				// the gift pack list (none) comes with the push that a trigger gift is offered
				.reply("game/1036", "state 1", "byte 0", "push 26016")
				// 1035: one gift (sequence 1, id 88, name, text, price 12, no price text, amount 0,
				// quantity, no limit, 1 h left, no rewards), open tab 0
				.reply("game/1035", "state 1", "int 1", "int 1", "long 88", "string Rescue Pack",
						"string rescue", "double 12", "string", "long 0", "int 1", "int 0", "int 0",
						"long 3600000", "byte 0", "int 0")
				.start();
		assertTrue(game.runUntil(() -> ItemSteps.top() instanceof TriggerListPage, 30));
		assertTrue(game.shows("Rescue Pack"));
		game.click(game.view(R.id.trigger_buy_button));
		assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.prursh_has_cancel)), 30));
		assertTrue(game.serverLog().stream().anyMatch(l -> l.startsWith("order ") && l.contains("user rescue item 88 price 12")));
		ItemSteps.ok(game);

		game.click(MainSceneUi.getInstance().triggerIcon);
		game.reply("game/1035", "state 1", "int 0", "int -1");
		game.view(R.id.trigger_buy_button).performClick();
		assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.nv01s900)), 30));
		assertEquals(View.GONE, MainSceneUi.getInstance().triggerGiftLayout.getVisibility());
	}
}
