package app.battle.panel;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import android.widget.Button;
import android.widget.EditText;

import app.battle.popup.ItemSteps;
import app.ui.alert.AlertManager;
import app.ui.menu.RewardAlert;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 63: in the returning-player event the player gets their own code, enters a return code
 * (first nothing), and claims the reward for bringing one player back.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturningPlayerTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void returnCodes() throws Exception {
		game = new GameHarness()
				// 22023: text, kind 0 (return code), no own code, notice, 0 of 5 brought back, one
				// group (key 1, invite group 0, open, name, 1 of 1, one reward: name, text, icon,
				// count)
				.reply("game/22023", "state 1", "string Welcome back", "byte 0", "string", "string Share it",
						"int 0", "int 5", "int 1", "int 1", "byte 0", "byte 0", "string Bring 1 back",
						"long 1", "long 1", "byte 1", "string Oil", "string", "int 0", "int 200")
				.reply("game/22026", "state 1", "string RET99")
				.start();
		ItemSteps.openActivity(game, "Return", 1101, -33);
		game.click(game.view(R.id.copy));
		assertEquals("RET99", ((EditText) game.view(R.id.show_code_edit_text)).getText().toString());
		game.view(R.id.confirm).performClick();
		assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.nv01s754)), 10));
		((EditText) game.view(R.id.show_return_code_edit_text)).setText("OLD42");
		game.click(game.view(R.id.confirm));
		assertEquals(Collections.singletonList(ItemSteps.body("OLD42")), game.sent(22025));
		assertFalse(game.view(R.id.confirm).isEnabled());
		assertEquals(game.activity.getString(R.string.nv01s759), ((Button) game.view(R.id.confirm)).getText().toString());

		game.click(game.view(R.id.open_get_invited_reward));
		ItemSteps.clickIn(game, "Bring 1 back", R.id.item_button);
		assertEquals(Collections.singletonList(ItemSteps.body(1)), game.sent(22024));
		assertTrue(game.runUntil(() -> AlertManager.getContent() instanceof RewardAlert && GameHarness
				.visibleTexts(AlertManager.getContent().customView).containsAll(Arrays.asList("Oil", "x200")), 30));
	}
}
