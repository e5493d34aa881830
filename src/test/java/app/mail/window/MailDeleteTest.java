/*
 * Opens the inbox in edit mode, presses delete with nothing picked, then picks the first row and
 * confirms the delete. The expected 9003 is built with MailDeleteEvent itself, so the check
 * compares the encoded bytes. A 9001 reply without the mail is queued before the confirm, so the
 * list reloaded afterwards no longer shows it.
 */
package app.mail.window;

import app.game.client.net.protocol.mail.MailDeleteEvent;
import app.ui.alert.AlertManager;
import app.ui.sidemenu.SocialSteps;
import app.ui.sidemenu.TroopMenuItem;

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
 * Delete mail: delete with nothing picked only warns; a picked mail is deleted after the
 * confirm (9003) and the boxes come again without it.
 */
@RunWith(RobolectricTestRunner.class)
public class MailDeleteTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void pickAndDelete() throws Exception {
        game = new GameHarness().reply("game/9001", SocialSteps.inbox(7, "Supply drop", "Quartermaster", 1)).start();
        SocialSteps.select(game, TroopMenuItem.class);
        InboxWindow inbox = ((MailWindow) game.activity.windowManager.getCurrentWindow()).listPage;
        game.click(inbox.editButton);
        inbox.deleteButton.performClick();
        // The warning is waited for, and the line after proves the empty delete sent no 9003.
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.mail_delete_dialog_warn_no_data)), 20));
        assertTrue(game.sent(9003).isEmpty());

        game.click(SocialSteps.firstRow(inbox.listPanel.listView));
        game.click(inbox.deleteButton);
        // This replaces the inbox reply before the confirm; it has no mail in it, so "Supply drop"
        // must disappear after the reload.
        game.reply("game/9001", "state 1", "byte 3", "byte 0", "int 1", "int 1", "int 0",
                "byte 1", "int 1", "int 1", "int 0", "byte 2", "int 1", "int 1", "int 0");
        game.click(((DeleteMailDialog) AlertManager.getContent()).okButton.button);
        MailDeleteEvent deleted = new MailDeleteEvent();
        // Box 0, one mail, and id 7, the mail id given to SocialSteps.inbox above.
        deleted.deleteMails((byte) 0, 1, new long[] {7});
        assertEquals(Arrays.asList(GameHarness.hex(deleted.buildRequest())), game.sent(9003));
        // S11555 must show and the deleted mail's title must not.
        assertTrue(game.shows(game.activity.getString(R.string.S11555)) && !game.shows("Supply drop"));
    }
}
