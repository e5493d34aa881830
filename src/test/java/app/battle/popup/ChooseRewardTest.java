/*
 * Uses a chest that lets the player pick one of two rewards. The 8005 reply puts the chest in the
 * bag with usage byte 5 and lists two rewards, Food Pack (id 101) and Oil Pack (id 102). The test
 * opens the chest, presses use, and confirms. It then picks Oil Pack in the choice alert's grid
 * and confirms again. It checks the 8001 request it sent and waits for the reward that the 8001
 * reply names.
 */
package app.battle.popup;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.alert.AlertManager;
import app.ui.menu.RewardAlert;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 47: the player uses a chest that lets them pick one of its rewards, picks the second and
 * gets it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseRewardTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void pickOneReward() throws Exception {
		game = new GameHarness()
				// 8005: a chest (code 4, usage 5: pick 1 of 2 rewards: id, name, icon, count)
				.reply("game/8005", "state 1", "int 1", "int 1", "int 11", "int 4", "byte 0", "byte 1",
						"byte 0", "string Chest", "string", "int 0", "int 1", "byte 0", "byte 0",
						"byte 5", "byte 0", "string", "int 0", "int 0", "int 0", "int 1", "byte 2",
						"int 101", "string Food Pack", "int 0", "int 100",
						"int 102", "string Oil Pack", "int 0", "int 50")
				// 8001: the reward given
				.reply("game/8001", "state 1", "byte 0", "byte 1", "int 102", "string Oil Pack", "int 0",
						"int 50")
				.start();
		game.click(ItemSteps.openBag(game).getItemAt(0).getItemView(0));
		game.click(((TreasureDetailPanel) ItemSteps.top()).useButton);
		ItemSteps.ok(game);
		RewardAlert pick = (RewardAlert) AlertManager.getContent();
		ViewGroup grid = (ViewGroup) pick.customView.findViewById(R.id.gridview);
		// The cell is found by its shown name, not its position, so the order of the grid does not
		// matter. A cell is clicked for each cell whose name matches.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			if ("Oil Pack".equals(((TextView) cell.findViewById(R.id.iv_item_name)).getText().toString())) {
				game.click(cell.findViewById(R.id.item_rect));
			}
		}
		game.click(pick.confirmButton);
		// The body ends with 102, which is the id the 8005 reply gave Oil Pack, so this proves the
		// second reward was the one picked.
		assertEquals(Collections.singletonList(ItemSteps.body((byte) 1, 4, 1, 1, 1, 102)), game.sent(8001));
		// The choice alert also shows "Oil Pack". The content must differ from that alert so the
		// text found comes from the reward given afterwards.
		assertTrue(game.runUntil(() -> AlertManager.getContent() != pick && game.shows("Oil Pack"), 30));
	}
}
