package app.mail.window;

import app.ui.sidemenu.SocialSteps;
import app.ui.sidemenu.TroopMenuItem;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Mailbox (rb11): one request asks page 1 of the three boxes (9001); the inbox shows its mail,
 * the second tab its own, and pulling up in the inbox asks its next page.
 */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void boxesAndPaging() throws Exception {
        game = new GameHarness()
                // 9001: three boxes (type, page, pages, mails: id, title, sender, time, read, reward)
                .reply("game/9001", "state 1", "byte 3",
                        "byte 0", "int 1", "int 2", "int 1", "long 7", "string Supply drop", "string Quartermaster",
                        "long 1700000000000", "byte 0", "byte 1",
                        "byte 1", "int 1", "int 1", "int 1", "long 8", "string Storm warning", "string System",
                        "long 1700000000000", "byte 0", "byte 1",
                        "byte 2", "int 1", "int 1", "int 0")
                .start();
        SocialSteps.select(game, TroopMenuItem.class);
        assertEquals(Arrays.asList("03000000000101000000010200000001"), game.sent(9001));
        MailWindow mail = (MailWindow) game.activity.windowManager.getCurrentWindow();
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), game.shows("Supply drop") && game.shows("Quartermaster"));

        mail.selectTab(1);
        game.run(10);
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), game.shows("Storm warning"));

        mail.selectTab(0);
        game.run(10);
        mail.listPage.onPullUpToRefresh(null);
        game.run(20);
        assertEquals("010000000002", game.sent(9001).get(1));
    }
}
