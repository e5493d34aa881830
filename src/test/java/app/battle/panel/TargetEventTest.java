package app.battle.panel;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import app.battle.popup.ItemSteps;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow2;
import app.ui.mainscene.MainSceneUi;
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
 * Job 61: the player claims a reached target of a target event (the unreached one cannot be
 * claimed), then sees the progress of another target event.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetEventTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	@Test
	public void claimTarget() throws Exception {
		game = new GameHarness()
				.reply("game/22031", "state 1", "byte 1", "int 10", "string Events")
				// 22001: a target event (kind -31) and a progress event (kind -35)
				.reply("game/22001", "state 1", "int 2",
						"string Training Goal", "int 901", "string", "byte 0", "int 2", "byte -31", "int 10", "int 3", "int 0",
						"string Level Goal", "int 902", "string", "byte 0", "int 2", "byte -35", "int 10", "int 3", "int 0")
				// 22017: event 901, text, two targets (id, name, done, target, state, one reward:
				// name, text, icon, count)
				.reply("game/22017", "state 1", "int 901", "string Train troops", "byte 2",
						"int 1", "string Train 100", "long 150", "long 100", "byte 0", "byte 1",
						"string Food", "string", "int 0", "int 500",
						"int 2", "string Train 1000", "long 150", "long 1000", "byte 0", "byte 1",
						"string Gold", "string", "int 0", "int 50")
				// 22027: title, one stage (id, name, no rewards, done 12 of 10), event 902
				.reply("game/22027", "state 1", "string Reach level 10", "byte 1", "int 1", "string Level 10",
						"byte 0", "long 12", "long 10", "int 902")
				.start();
		game.click(MainSceneUi.getInstance().activitiesButton.button);
		assertFalse(ItemSteps.viewIn(game, "Train 1000", R.id.item_button).isEnabled());
		ItemSteps.clickIn(game, "Train 100", R.id.item_button);
		assertEquals(Collections.singletonList(ItemSteps.body(901, 1)), game.sent(22018));
		assertTrue(game.runUntil(() -> AlertManager.getContent() instanceof RewardAlert && GameHarness
				.visibleTexts(AlertManager.getContent().customView).containsAll(Arrays.asList("Food", "x500")), 30));
		game.click(((RewardAlert) AlertManager.getContent()).confirmButton);

		ItemSteps.tab(game, (TabWindow2) ((TabWindow2) ItemSteps.top()).getPage(0), 1);
		assertEquals(Collections.singletonList(ItemSteps.body(902)), game.sent(22027));
		assertTrue(game.runUntil(() -> game.shows("Level 10") && game.shows("10/10")
				&& game.shows(game.activity.getString(R.string.nv01s752)), 20));
	}
}
