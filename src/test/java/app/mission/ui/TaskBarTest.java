package app.mission.ui;

import app.net.msg.RewardResult;
import app.ui.alert.AlertManager;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Task bar: the mission event (push 26001, type 2) asks for the tip (10008), which the bar shows;
 * its claim button claims that task (10003) and shows the reward. The newbie tip opens its task
 * (10006, 10002), whose page claims it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskBarTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void tipShowsAndClaims() throws Exception {
        game = new GameHarness()
                // the login pushes the mission event: one event, type 2, level 1
                .reply("game/1001", "state 1", "push 26001")
                .reply("game/26001", "int 1", "int 2", "int 1")
                // 10008: task id, text, claim button shown
                .reply("game/10008", "state 1", "int 502", "string Train 10 soldiers", "byte 1")
                // 10003: one reward (name, type, icon, count, removed)
                .reply("game/10003", "state 1", "byte 1", "string Iron", "int 0", "string ", "int 40")
                // 10006: the newbie tip's task (id, name, text, status 0)
                .reply("game/10006", "state 1", "int 1", "int 503", "string Upgrade the HQ", "string HQ to level 2")
                .reply("game/10002", "state 1", "int 503", "string Upgrade the HQ", "string HQ to level 2")
                .start();
        TaskTipBar bar = MainSceneUi.getInstance().bottomBar;
        assertTrue(game.runUntil(() -> bar.root.isShown(), 100));
        assertEquals("Train 10 soldiers", bar.nameView.getText().toString());
        game.reply("game/10008", "state 1", "int -1");
        game.click(bar.button);
        assertEquals(Arrays.asList(GameHarness.hex(new RewardResult() {{ request(502); }}.buildRequest())), game.sent(10003));
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), game.shows("Iron"));
        assertTrue(!bar.root.isShown());
        AlertManager.hide();

        // the newbie tip opens its task's detail page, whose button claims it
        game.click(MainSceneUi.getInstance().taskTip.getView());
        assertEquals(Arrays.asList("000001f7"), game.sent(10002));
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), game.shows("HQ to level 2"));
        game.click(((MissionDetailPage) game.activity.windowManager.getCurrentWindow()).btnReward);
        assertEquals("000001f7", game.sent(10003).get(1));
    }
}
