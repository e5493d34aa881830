package app.battle.popup;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 45: the player opens a medal's baptize window, locks its logistics attribute, then
 * baptizes it and sees the new attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class BaptizeTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void baptizeMedal() throws Exception {
		game = new GameHarness()
				// 6: 94 bytes of flags and empty lists, then the lock costs 10, 20, 30, 40
				.reply("game/6", "state 1", "long 0", "long 0", "long 0", "long 0", "long 0", "long 0",
						"long 0", "long 0", "long 0", "long 0", "long 0", "int 0", "short 0",
						"int 4", "int 10", "int 20", "int 30", "int 40")
				// 12005: one medal (id 7, quality 2)
				.reply("game/12005", "state 1", "int 0", "int 1", "int 1", "int 1", "int 1",
						"int 7", "int 70", "long 0", "int 0", "string Star", "string", "string",
						"int 0", "int 1", "byte 2", "byte 0", "byte 0", "string", "int 0")
				// 12010: name, attributes, text, count, kind, item name, locked type
				.reply("game/12010", "state 1", "string Star", "string Atk +5", "string", "int 1",
						"byte 2", "string Star", "byte 0")
				// 12046: attributes, locked type 3
				.reply("game/12046", "state 1", "string Atk +5 (locked)", "byte 3")
				// 12011: the new attributes
				.reply("game/12011", "state 1", "string Atk +7", "string Def +2", "string Spd +1")
				.start();
		ItemSteps.tab(game, ItemSteps.openBag(game), 2);
		ItemSteps.clickText(game, "Star");
		game.click(game.view(R.id.baptize_button));
		assertTrue(game.shows("Atk +5"));
		game.click(game.view(R.id.baptize_houqin));
		assertTrue(game.shows(String.format(game.activity.getString(R.string.nv01s929),
				game.activity.getString(R.string.S10172), 40)));
		ItemSteps.ok(game);
		assertTrue(game.shows("Atk +5 (locked)"));
		game.view(R.id.baptize_houqin).performClick();
		assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.nv01s930)), 10));
		game.click(game.view(R.id.baptize_btn));
		ItemSteps.ok(game);
		assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.baptize_complite)
				+ "\nAtk +7\nDef +2\nSpd +1"), 30));
		assertEquals(Collections.singletonList(ItemSteps.body((byte) 3, 7L)), game.sent(12046));
		assertEquals(Collections.singletonList(ItemSteps.body(7L, (byte) 2)), game.sent(12011));
	}
}
