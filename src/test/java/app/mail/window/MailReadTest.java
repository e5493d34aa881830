/*
 * Opens the one inbox mail and checks both the detail request and what the mail window shows. The
 * expected 9002 is encoded by MailDetailEvent itself and compared as hex.
 */
package app.mail.window;

import app.net.mail.MailDetailEvent;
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
 * Read mail: an inbox row asks its text (9002) and the mail window shows sender, title, text and
 * attachment.
 */
@RunWith(RobolectricTestRunner.class)
public class MailReadTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void openShowsText() throws Exception {
        // Mail id 7 in the inbox reply is the id the detail request must carry.
        game = new GameHarness()
                .reply("game/9001", SocialSteps.inbox(7, "Supply drop", "Quartermaster", 0))
                // 9002: type, sender, his id, title, text, time, reward state, reward id, attachments
                .reply("game/9002", "state 1", "byte 0", "string Quartermaster", "long 61", "string Supply drop",
                        "string Crates landed at the east gate.", "long 1700000000000", "byte 0", "long 99",
                        "int 1", "string Iron crate", "int 3", "string Iron for the forge", "int 12")
                .start();
        SocialSteps.openMail(game);
        MailDetailEvent asked = new MailDetailEvent();
        // Type 0 and id 7 match the inbox row that openMail clicks.
        asked.requestDetail((byte) 0, 7);
        assertEquals(Arrays.asList(GameHarness.hex(asked.buildRequest())), game.sent(9002));
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof MailContentWindow);
        for (String shown : new String[] {"Quartermaster", "Supply drop", "Crates landed at the east gate.", "Iron crate"}) {
            // On failure, the message lists every visible text of the window's decor view.
            assertTrue(shown + " in " + GameHarness.visibleTexts(game.decor()), game.shows(shown));
        }
    }
}
