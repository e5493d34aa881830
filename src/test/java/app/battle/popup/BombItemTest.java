package app.battle.popup;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 42: the player picks a bomb in the bag, is asked for both coordinates, enters them,
 * confirms, and the bomb goes off on that tile.
 */
@RunWith(RobolectricTestRunner.class)
public class BombItemTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void bombHitsTile() throws Exception {
		game = new GameHarness()
				// 8005: one bomb (pageType 3) of range 2
				.reply("game/8005", "state 1", "int 1", "int 2", "int 21", "int 8", "byte 0", "byte 1",
						"byte 3", "string Atom Bomb", "string Hits a tile", "int 0", "int 1", "byte 0",
						"byte 0", "byte 0", "byte 0", "string", "int 0", "int 2")
				// 8023: the tile hit
				.reply("game/8023", "state 1", "int 10", "int 20")
				.start();
		game.click(ItemSteps.openBag(game).getItemAt(0).getItemView(0));
		AtomicBombPage page = (AtomicBombPage) ItemSteps.top();
		page.useButton.performClick();
		String empty = page.activity.getString(com.belleria.war2victorylib.R.string.nv01s671);
		assertTrue(game.runUntil(() -> game.shows(empty), 10));
		page.xInput.setText("10");
		page.yInput.setText("20");
		game.click(page.useButton);
		ItemSteps.ok(game);
		assertEquals(Collections.singletonList(ItemSteps.body(2, 10, 20)), game.sent(8023));
		String done = page.activity.getString(com.belleria.war2victorylib.R.string.nv01s673);
		assertTrue(game.runUntil(() -> game.shows(done), 60));
	}
}
