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
 * Job 46: in the equipment tab the player locks all shown pieces and recycles one; then recycles
 * two of an ordinary item with the count bar.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentBagTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void lockAndRecycle() throws Exception {
		game = new GameHarness()
				// 12001: page size, page 1, last page 1, 2 pieces in all, two here (id, itemId,
				// track id, code, name, text, suit text, icon, count, rank, lock, use state, pays)
				.reply("game/12001", "state 1", "int 24", "int 1", "int 1", "int 2", "int 2",
						"int 5", "int 50", "long 55", "int 0", "string Saber", "string", "string", "int 0",
						"int 1", "byte 1", "byte 0", "byte 0", "string Iron", "int 10",
						"int 6", "int 60", "long 66", "int 0", "string Shield", "string", "string", "int 0",
						"int 1", "byte 1", "byte 0", "byte 0", "string Iron", "int 10")
				// 12045: what recycling paid
				.reply("game/12045", "state 1", "int 1", "string Iron", "int 0", "int 10")
				// 8005: an ordinary item (code 4, 3 of them) paying 2 Copper each
				.reply("game/8005", "state 1", "int 1", "int 1", "int 11", "int 4", "byte 0", "byte 1",
						"byte 0", "string Old Map", "string", "int 0", "int 3", "byte 0", "byte 0",
						"byte 0", "byte 0", "string Copper", "int 2")
				// 8003: what recycling paid
				.reply("game/8003", "state 1", "string Copper", "int 0", "int 4")
				.start();
		ItemSteps.tab(game, ItemSteps.openBag(game), 1);
		game.click(game.view(R.id.button_edit));
		game.click(game.view(R.id.button_check_all));
		game.click(game.view(R.id.button_lock));
		assertEquals(Collections.singletonList(ItemSteps.body((byte) 1, (byte) 2, 5L, 6L)), game.sent(12048));

		ItemSteps.clickText(game, "Saber");
		game.click(game.view(R.id.recycle_button));
		game.click(game.view(R.id.button_treasure_recycle));
		ItemSteps.ok(game);
		assertEquals(Collections.singletonList(ItemSteps.body(1, 55L)), game.sent(12045));
		assertTrue(game.runUntil(() -> game.shows("Iron") && AlertManager.isVisible(), 30));
		AlertManager.hide();

		ItemSteps.openBag(game);
		ItemSteps.clickText(game, "Old Map");
		game.click(game.view(R.id.recycle_button));
		RecycleDialog recycle = (RecycleDialog) ItemSteps.top();
		recycle.seekBar.getSeekBar().setProgress(1);
		game.click(recycle.recycleButton);
		assertTrue(game.shows(String.format(game.activity.getString(R.string.nv01s931), "Copperx4")));
		ItemSteps.ok(game);
		assertEquals(Collections.singletonList(ItemSteps.body(4, 2, "false")), game.sent(8003));
		assertTrue(game.runUntil(() -> game.shows("x4"), 30));
	}
}
