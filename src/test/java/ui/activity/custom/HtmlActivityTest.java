package ui.activity.custom;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import app.battle.panel.ExchangePage;
import app.battle.popup.ItemSteps;
import app.ui.mainscene.MainSceneUi;
import app.ui.shop.ShopPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 55: the player opens the activity centre, reads an HTML activity and goes on from its
 * button to the recharge shop.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void htmlActivityLeadsToShop() throws Exception {
		game = new GameHarness()
				// 22031: one group (id 10, name)
				.reply("game/22031", "state 1", "byte 1", "int 10", "string Events")
				// 22001: one activity (name, id 301, icon, no time, detailed kind -22, group 10,
				// rank 3, no day limit)
				.reply("game/22001", "state 1", "int 1", "string Top-up Fest", "int 301", "string",
						"byte 0", "int 2", "byte -22", "int 10", "int 3", "int 0")
				// 22002: activity 301, kind 2 (with a button), its page
				.reply("game/22002", "state 1", "int 301", "int 2", "string <p>Double diamonds</p>")
				.start();
		game.click(MainSceneUi.getInstance().activitiesButton.button);
		assertTrue(ItemSteps.top() instanceof ExchangePage);
		assertTrue(game.shows("Top-up Fest"));
		assertEquals(Collections.singletonList(ItemSteps.body(301)), game.sent(22002));
		game.click(game.view(R.id.goto_btn));
		assertTrue(game.runUntil(() -> ItemSteps.top() instanceof ShopPage, 20));
	}
}
