/*
 * Runs one research-queue scenario against scripted server replies: city buildings from CitySteps,
 * a queued tech entry from 4001 and one speed-up item from 8007. The research centre (menu 7) is
 * reopened after each closeAllWindows so every phase starts from a fresh window stack. The phases
 * are, in order: ask for help and use items, cancel, a refused speed-up, and a mission link that
 * reads the techs again.
 */
package app.ui.research;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import app.battle.map.CitySteps;
import app.mission.ui.MissionDetailPage;
import app.mission.ui.TaskListFragment;
import app.mission.ui.TaskListPage;
import app.net.ServerConfig;
import app.ui.sidemenu.ConfirmMenuItem;
import app.ui.sidemenu.SocialSteps;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The research queue: a 15-minute research asks the alliance for help (5048), takes three
 * 5-minute items (4005), and is cancelled after asking (4003).
 */
@RunWith(RobolectricTestRunner.class)
public class ResearchQueueTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void speedsUpAndCancels() throws Exception {
        // Each reply scripts the answer for that message id. These are set before start(), and
        // later ones are set between phases to change what the next request gets.
        game = CitySteps.buildings(new GameHarness(), new long[] {613, 13, 3, 7, 0, 0, 0},
                new long[] {614, 8, 2, 4, 0, 0, 0})
                .reply("game/1005", "state 1", "long 77")
                // 4001: no techs listed; queue entry 901: tech 3 to level 3, 15 of 20 minutes left
                .reply("game/4001", "state 1", "int 0", "int 1", "long 901", "int 3", "string Ballistics",
                        "int 2", "byte 1", "byte 0", "long 900000", "long 1200000", "byte 0", "byte 0", "byte 0")
                // 8007: one speed-up item (id 1, item 70, 3 owned, 300 s a use)
                .reply("game/8007", "state 1", "int 1", "int 1", "int 70", "string Speed-up 5m",
                        "string", "int 0", "int 3", "int 10", "byte 0", "int 0", "int 300", "int 0")
                .reply("game/4005", "state 1", "long 1000")
                .start();
        CitySteps.menu(game, 7, "menuenter");
        assertTrue(game.shows("Ballistics"));
        // The speed button on the queued entry opens TechResearchWindow, whose help and item
        // buttons drive the next two requests.
        game.click(game.view(R.id.item_speed));
        TechResearchWindow window = (TechResearchWindow) game.activity.windowManager.getCurrentWindow();
        game.click(window.helpButton);
        // 5048 carries ServerConfig.cityId formatted as 16 hex digits, one 64-bit value.
        assertEquals(Arrays.asList(String.format("%016x", ServerConfig.cityId)), game.sent(5048));
        game.click(window.getItemButton(0));
        // Choosing x3 uses all three owned items in a single 4005 request.
        CitySteps.tap(game, "x3");
        assertEquals(Arrays.asList("00000046000000000000038500000003"), game.sent(4005));
        game.activity.windowManager.closeAllWindows();
        CitySteps.menu(game, 7, "menuenter");
        // Cancel starts from a fresh centre window. The confirm text is formatted with the tech
        // name and 3.
        game.click(game.view(R.id.item_cancel));
        assertTrue(game.shows(game.activity.getString(R.string.S10109, "Ballistics", 3)));
        CitySteps.ok(game);
        // 4003 must go out only after the OK on the confirm.
        assertEquals(Arrays.asList("0000000000000385"), game.sent(4003));

        // a refused speed-up (4005 state 0) takes the loading overlay away again
        game.reply("game/4005", "state 0");
        // With 4005 now answering state 0, the window is reopened so the refused use runs through
        // the same path as before.
        game.activity.windowManager.closeAllWindows();
        CitySteps.menu(game, 7, "menuenter");
        game.click(game.view(R.id.item_speed));
        window = (TechResearchWindow) game.activity.windowManager.getCurrentWindow();
        game.click(window.getItemButton(0));
        CitySteps.tap(game, "x1");
        // The refused request still counts, giving two 4005 in all, and the loading overlay must
        // be gone afterwards.
        assertEquals(2, game.sent(4005).size());
        assertTrue(!game.activity.isLoadingVisible());

        // a mission's link to tech 3 (t1) asks for the techs (4001): the queued tech shows its
        // progress and loading goes
        game.reply("game/10005", "state 1", "byte 1", "byte 1", "string Daily", "int 0", "int 1")
                .reply("game/10001", "state 1", "byte 0", "int 1", "int 501", "string Study",
                        "string Study", "byte 0", "byte 0", "byte 0", "byte 0")
                .reply("game/10002", "state 1", "int 501", "string Study", "string #Ballistics,t1,3#")
                .reply("game/4001", "state 1", "int 1", "int 3", "string Ballistics", "int 2", "int 3",
                        "byte 1", "string", "int 0", "int 0", "int 0", "int 100", "int 0", "int 0", "int 0",
                        "int 0", "int 1", "long 901", "int 3", "string Ballistics", "int 2", "byte 1",
                        "byte 0", "long 900000", "long 1200000", "byte 0", "byte 0", "byte 0");
        game.activity.windowManager.closeAllWindows();
        // Mission path: the ConfirmMenuItem entry opens TaskListPage, whose first row opens
        // MissionDetailPage; its description holds the link taken from the 10002 text.
        SocialSteps.select(game, ConfirmMenuItem.class);
        TaskListPage tasks = (TaskListPage) game.activity.windowManager.getCurrentWindow();
        game.click(((TaskListFragment) tasks.getCurrentPage()).listView.getChildAt(0));
        MissionDetailPage detail = (MissionDetailPage) game.activity.windowManager.getCurrentWindow();
        Spanned text = (Spanned) detail.tvDescription.getText();
        int asked = game.sent(4001).size();
        // The span's onClick is called directly instead of through a touch. run(20) then lets the
        // 4001 round trip finish, and exactly one new 4001 must have been sent.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(detail.tvDescription);
        game.run(20);
        assertEquals(asked + 1, game.sent(4001).size());
        // Because the new 4001 reply lists tech 3 in the queue, the link must land on
        // TechInProgressView, with loading cleared.
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof TechInProgressView);
        assertTrue(!game.activity.isLoadingVisible());
    }
}
