package app.mission.ui;

import android.view.View;

import app.net.msg.RewardResult;
import app.ui.alert.AlertManager;
import app.ui.sidemenu.ConfirmMenuItem;
import app.ui.sidemenu.SocialSteps;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Missions (rb7): the list shows the tab's tasks, claiming sends the task id and shows the
 * reward, and going to a task opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionListTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void listClaimAndGo() throws Exception {
        game = new GameHarness()
                // 10005: one tab (type 1, name, new 0, tips 1)
                .reply("game/10005", "state 1", "byte 1", "byte 1", "string Daily", "int 0", "int 1")
                // 10001: tab index 0, one task (id, name, text, status, claimable, auto, read)
                .reply("game/10001", "state 1", "byte 0", "int 1", "int 501", "string Build a farm",
                        "string Farms feed troops", "byte 1", "byte 1", "byte 0", "byte 0")
                // 10003: one reward (name, type, icon, count, removed)
                .reply("game/10003", "state 1", "byte 1", "string Gold", "int 0", "string ", "int 100")
                // 10002: the task's detail
                .reply("game/10002", "state 1", "int 501", "string Build a farm", "string Farms feed troops")
                .start();
        SocialSteps.select(game, ConfirmMenuItem.class);
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), game.shows("Build a farm"));
        assertEquals(Arrays.asList("01"), game.sent(10001));

        TaskListFragment page = (TaskListFragment) ((TaskListPage) game.activity.windowManager.getCurrentWindow()).getCurrentPage();
        View row = page.listView.getChildAt(0);
        game.click(row.findViewById(com.belleria.war2victorylib.R.id.btn_task_list_get));
        assertEquals(Arrays.asList(GameHarness.hex(new RewardResult() {{ request(501); }}.buildRequest())), game.sent(10003));
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), game.shows("Gold"));

        AlertManager.hide();
        game.click(page.listView.getChildAt(0));
        assertEquals(Arrays.asList("000001f5"), game.sent(10002));
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof MissionDetailPage);
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), game.shows("Farms feed troops"));

        // the server turns a claim down: loading goes and the reward button works again
        game.reply("game/10003", "state 0");
        MissionDetailPage detail = (MissionDetailPage) game.activity.windowManager.getCurrentWindow();
        game.click(detail.getRewardButton());
        assertTrue(!game.activity.isLoadingVisible() && detail.getRewardButton().isEnabled());
    }
}
