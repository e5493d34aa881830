/*
 * Drives the card of a mail's sender through a scripted game, with canned replies for the mail
 * list (9001), the mail (9002) and the card (24002) registered before start. Each card button is
 * clicked in turn, and the test checks the hex body that button sent and what the screen shows.
 * Registering a second 24002 reply before the mail is reopened makes the card show a sender who is
 * now in an alliance. tearDown stops the harness after the test.
 */
package app.mail.window;

import app.battle.dialog.MessageDialog;
import app.ui.alert.AlertManager;
import app.ui.sidemenu.SocialSteps;
import app.union.ui.UnionInfoPage;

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
 * Sender card: a mail's card button asks the sender's card (24002); it locates his city (1012),
 * blocks him after a confirm (1021), invites him to the alliance (5025, 5024) and, once he is in one,
 * opens his alliance's page (5033).
 */
@RunWith(RobolectricTestRunner.class)
public class SenderCardTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void cardActions() throws Exception {
        game = new GameHarness()
                .reply("game/9001", SocialSteps.inbox(7, "Border talks", "Hale", 1))
                .reply("game/9002", "state 1", "byte 0", "string Hale", "long 62", "string Border talks",
                        "string Shall we talk?", "long 1700000000000", "byte -1")
                // 24002: id, name, head, points, not in an alliance
                .reply("game/24002", "state 1", "long 62", "string Hale", "int 0", "long 700", "byte 0")
                .start();
        SocialSteps.openMail(game);
        game.click(game.view(R.id.mail_content_dialog_bottom_button1));
        // The body is the sender id 62, taken from the mail's long 62, written as eight big-endian
        // bytes; 0x3e is 62.
        assertEquals(Arrays.asList("000000000000003e"), game.sent(24002));
        MailDetailWindow card = (MailDetailWindow) game.activity.windowManager.getCurrentWindow();
        assertTrue(game.shows("Hale") && game.shows("700"));

        card.mapButton.performClick();
        // The wait allows up to 50 runs for the located text. The 1012 body is the same eight-byte
        // id followed by one zero byte.
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.S11022)), 50));
        assertEquals(Arrays.asList("000000000000003e00"), game.sent(1012));

        game.click(card.blacklistButton);
        // Nothing is sent to 1021 until the confirm dialog's OK is clicked. After that, the
        // button's text changes to nv01s693.
        game.click(((MessageDialog) AlertManager.getContent()).okButton.button);
        assertEquals(Arrays.asList("000000000000003e"), game.sent(1021));
        assertEquals(game.activity.getString(R.string.nv01s693), card.blacklistButton.getText().toString());

        game.click(card.unionInviteButton);
        game.click(((MessageDialog) AlertManager.getContent()).okButton.button);
        // The 5025 body is a two-byte length of 4 followed by four bytes, one for each letter of
        // the name.
        assertEquals(Arrays.asList("000448616c65"), game.sent(5025));
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.S09642, "Hale")), 50));

        // in an alliance (id 4): the card's alliance button opens its page
        game.reply("game/24002", "state 1", "long 62", "string Hale", "int 0", "long 700", "byte 1",
                "int 4", "string Night Watch");
        SocialSteps.openMail(game);
        game.click(game.view(R.id.mail_content_dialog_bottom_button1));
        // Reopening the mail builds a new card from the new 24002 reply, so the current window is
        // looked up again instead of reusing the old card.
        card = (MailDetailWindow) game.activity.windowManager.getCurrentWindow();
        assertTrue(game.shows("Night Watch"));
        game.click(card.unionButton);
        // The alliance id 4 from the reply is sent as the four bytes 00000004.
        assertEquals(Arrays.asList("00000004"), game.sent(5033));
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof UnionInfoPage);
    }
}
