/*
 * Replies to an inbox mail, checks the fields the compose page fills in and the send button's
 * gating, and sends. It then goes back to the inbox and forwards the same mail. The expected 9004
 * is encoded by PlayerInfoRequest and compared as hex. After the send, the current window is
 * looked up again before the forward, because the test reads the list from the window that is
 * current then.
 */
package app.mail.window;

import app.net.request.PlayerInfoRequest;
import app.ui.sidemenu.SocialSteps;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Write, reply, forward: a mail's reply fills the compose page with its sender and title, send
 * stays off until receiver and title are there and then sends the mail (9004); forward fills
 * title and text.
 */
@RunWith(RobolectricTestRunner.class)
public class MailWriteTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void replySendForward() throws Exception {
        // This 9002 reply stops at reward state -1 with no reward fields after it, unlike the
        // replies in the attachment and read tests.
        game = new GameHarness()
                .reply("game/9001", SocialSteps.inbox(7, "Supply drop", "Quartermaster", 1))
                .reply("game/9002", "state 1", "byte 0", "string Quartermaster", "long 61", "string Supply drop",
                        "string Crates landed.", "long 1700000000000", "byte -1")
                .start();
        SocialSteps.openMail(game);
        MailContentWindow content = (MailContentWindow) game.activity.windowManager.getCurrentWindow();
        MailWindow mail = content.mailWindow;
        // Bottom button 3 of the mail window is the reply button.
        game.click(game.view(R.id.mail_content_dialog_bottom_button3));
        SendMailWindow compose = mail.compositePage;
        // The reply title is the reply prefix string followed by the original title.
        String title = game.activity.getString(R.string.mail_action_reply_prefix) + "Supply drop";
        assertEquals("Quartermaster", compose.receiverEdit.getText().toString());
        assertEquals(title, compose.titleEdit.getText().toString());

        // A receiver of a single space counts as empty, so send is disabled.
        compose.receiverEdit.setText(" ");
        assertFalse(compose.sendButton.isEnabled());
        compose.receiverEdit.setText("Quartermaster");
        compose.bodyEdit.setText("Thanks, received.");
        game.click(compose.sendButton);
        PlayerInfoRequest sent = new PlayerInfoRequest();
        // The expected request uses receiver, byte 0, the reply title, and the typed body, in that
        // order.
        sent.setPlayerInfo("Quartermaster", (byte) 0, title, "Thanks, received.");
        assertEquals(Arrays.asList(GameHarness.hex(sent.buildRequest())), game.sent(9004));
        // S10051 is the text the test waits for after the send.
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.S10051)), 20));

        mail = (MailWindow) game.activity.windowManager.getCurrentWindow();
        mail.selectTab(0);
        // Ten frames run after switching to tab 0 so the inbox rows exist before the first row is
        // clicked.
        game.run(10);
        game.click(SocialSteps.firstRow(mail.listPage.listPanel.listView));
        game.click(game.view(R.id.mail_content_dialog_bottom_btn_forward));
        // The forward title is the forward prefix string followed by the original title, and the
        // body is the original text.
        assertEquals(game.activity.getString(R.string.mail_action_forward_prefix) + "Supply drop",
                mail.compositePage.titleEdit.getText().toString());
        assertEquals("Crates landed.", mail.compositePage.bodyEdit.getText().toString());
    }
}
