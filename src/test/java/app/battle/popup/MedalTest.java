package app.battle.popup;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import app.battle.dialog.InfoAlertDialog;
import app.ui.alert.AlertManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 44: in the medal tab the player recycles medals in batch (first with none picked), then
 * locks, decomposes and upgrades one medal.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void medalJobs() throws Exception {
		game = new GameHarness()
				// 12005: kind, page 1, last page 1, 2 medals in all, two here (id, itemId, track id,
				// code, name, text, decompose reward, icon, count, quality, lock, use state)
				.reply("game/12005", "state 1", "int 0", "int 1", "int 1", "int 2", "int 2",
						"int 7", "int 70", "long 0", "int 0", "string Star", "string", "string Dust x2",
						"int 0", "int 1", "byte 1", "byte 0", "byte 0", "string", "int 0",
						"int 8", "int 80", "long 0", "int 0", "string Moon", "string", "string", "int 0",
						"int 1", "byte 1", "byte 0", "byte 0", "string", "int 0")
				// 12006: what recycling paid: name, icon, count
				.reply("game/12006", "state 1", "int 1", "string Silver", "int 0", "int 40")
				// 12009: one entry: id, name, label, icon, count
				.reply("game/12009", "state 1", "byte 1", "int 3", "string Dust", "string", "int 0", "int 2")
				// 12007: current, next, needed, owned
				.reply("game/12007", "state 1", "string +5", "string +8", "string 3", "string 9")
				.start();
		StockpileTabPanel bag = ItemSteps.openBag(game);
		// The player leaves the medal tab before its list has come.
		bag.tabWidgetLayout.getChildAt(2).performClick();
		game.click(bag.tabWidgetLayout.getChildAt(0));
		TreasureBagPage page = (TreasureBagPage) ItemSteps.tab(game, bag, 2);
		assertTrue(game.shows("Moon"));
		game.click(game.view(R.id.button_edit));
		game.click(game.view(R.id.button_recovery));
		assertEquals(page.activity.getString(R.string.nv01s738),
				((InfoAlertDialog) AlertManager.getContent()).textView.getText().toString());
		game.click(((InfoAlertDialog) AlertManager.getContent()).alertButtons.button);
		game.click(game.view(R.id.button_check_all));
		game.click(game.view(R.id.button_recovery));
		assertTrue(game.shows(String.format(page.activity.getString(R.string.nv01s931), "Starx1, Moonx1")));
		ItemSteps.ok(game);
		assertEquals(Collections.singletonList(ItemSteps.body(2, 7L, 8L)), game.sent(12006));
		assertTrue(game.runUntil(() -> game.shows("Silver"), 30));
		AlertManager.hide();

		ItemSteps.clickText(game, "Star");
		TreasureDetailPanel panel = (TreasureDetailPanel) ItemSteps.top();
		game.click(panel.lockButton);
		game.click(game.view(R.id.decompose_button));
		game.click(game.view(R.id.decompose_button));
		ItemSteps.ok(game);
		assertTrue(game.runUntil(() -> game.shows("x2"), 30));
		AlertManager.hide();
		game.click(panel.getBottomView().findViewById(R.id.upgrade_button));
		ItemSteps.ok(game);
		assertEquals(Collections.singletonList(ItemSteps.body((byte) 1, (byte) 1, 7L)), game.sent(12047));
		assertEquals(Collections.singletonList(ItemSteps.body(1, 7L)), game.sent(12009));
		assertEquals(Collections.singletonList(ItemSteps.body(7L)), game.sent(12007));
		assertEquals(Collections.singletonList(ItemSteps.body(7L)), game.sent(12008));
	}
}
