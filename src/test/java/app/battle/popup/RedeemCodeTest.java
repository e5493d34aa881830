package app.battle.popup;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import app.ui.alert.AlertManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 43: the player opens the code dialog from the bag, enters a reward code and sees the
 * rewards it gave.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemCodeTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void codeGivesRewards() throws Exception {
		game = new GameHarness()
				// 7003: one reward: name, icon, count
				.reply("game/7003", "state 1", "int 1", "string Gold Bar", "int 0", "int 5")
				.start();
		ItemSteps.openBag(game);
		game.click(game.view(R.id.button_reword));
		RewardCodeDialog dialog = (RewardCodeDialog) AlertManager.getContent();
		dialog.codeInput.setText(" WELCOME7 ");
		ItemSteps.ok(game);
		assertEquals(Collections.singletonList(ItemSteps.body("WELCOME7")), game.sent(7003));
		assertTrue(game.runUntil(() -> game.shows("Gold Bar"), 30));
	}
}
