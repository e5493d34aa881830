package app.battle.panel;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import app.battle.popup.ItemSteps;
import app.ui.dialog.TabWindow2;
import app.ui.mainscene.MainSceneUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 60: the player looks at a player ranking event (their rank, the leaders, the rewards by
 * rank) and then at an alliance ranking event.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingEventTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void showRankings() throws Exception {
		game = new GameHarness()
				.reply("game/22031", "state 1", "byte 1", "int 10", "string Events")
				// 22001: a player ranking event (kind -30) and an alliance one (kind -34)
				.reply("game/22001", "state 1", "int 2",
						"string Power Race", "int 801", "string", "byte 0", "int 2", "byte -30", "int 10", "int 3", "int 0",
						"string Alliance Race", "int 802", "string", "byte 0", "int 2", "byte -34", "int 10", "int 3", "int 0")
				// 22016: event 801, text, count, my rank 2, two ranked (rank, head, name, score),
				// one reward tier: ranks 1-3 get a Crown (id, name, icon, url)
				.reply("game/22016", "state 1", "int 801", "string Grow your power", "int 2", "int 2", "int 2",
						"int 1", "int 0", "string Alice", "long 5000", "int 2", "int 0", "string Bob", "long 3000",
						"byte 1", "byte 1", "byte 3", "byte 1", "int 9", "string Crown", "int 0", "string")
				// 22028: event 802, text, count, one ranked alliance (rank, icon, name, score)
				.reply("game/22028", "state 1", "int 802", "string Grow together", "int 1", "int 1",
						"int 1", "int 0", "string Iron Wolves", "long 90000", "byte 0")
				.start();
		game.click(MainSceneUi.getInstance().activitiesButton.button);
		assertTrue(game.shows("Alice"));
		assertTrue(game.shows("Bob"));
		assertTrue(game.shows(String.format(game.activity.getString(R.string.nv01s715), 2)));
		assertTrue(game.shows(String.format(game.activity.getString(R.string.nv01s714), 1, 3)));
		assertEquals(Collections.singletonList(ItemSteps.body(801)), game.sent(22016));

		ItemSteps.tab(game, (TabWindow2) ((TabWindow2) ItemSteps.top()).getPage(0), 1);
		assertEquals(Collections.singletonList(ItemSteps.body(802)), game.sent(22028));
		assertTrue(game.runUntil(() -> game.shows("Iron Wolves") && game.shows("90000"), 20));
	}
}
