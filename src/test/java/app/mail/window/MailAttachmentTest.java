/*
 * Opens a mail with an unclaimed attachment and claims it. The claim sends the reward id, shows a
 * dialog listing the items received, and fetches the boxes again. The reward button's label is
 * checked before and after the claim.
 */
package app.mail.window;

import app.ui.alert.AlertManager;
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
 * Claim attachment: the mail's claim button sends its reward id (9008), shows the attachments
 * got and asks the boxes again (9001).
 */
@RunWith(RobolectricTestRunner.class)
public class MailAttachmentTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void claim() throws Exception {
        game = new GameHarness()
                .reply("game/9001", SocialSteps.inbox(7, "Supply drop", "Quartermaster", 0))
                // 9002: an unclaimed attachment (reward state 0, reward id 99): 3 iron crates
                .reply("game/9002", "state 1", "byte 0", "string Quartermaster", "long 61", "string Supply drop",
                        "string Crates landed.", "long 1700000000000", "byte 0", "long 99",
                        "int 1", "string Iron crate", "int 3", "string Iron for the forge", "int 12")
                .start();
        SocialSteps.openMail(game);
        MailContentWindow mail = (MailContentWindow) game.activity.windowManager.getCurrentWindow();
        // With reward state 0 in the 9002 reply, the button starts labelled get_reward.
        assertEquals(game.activity.getString(R.string.get_reward), mail.rewardButton.getText().toString());
        game.click(mail.rewardButton);
        // The body is one long in sixteen hex digits; 0x63 is 99, the reward id from the 9002
        // reply.
        assertEquals(Arrays.asList("0000000000000063"), game.sent(9008));
        // The result dialog lists the item name and its count 3, written with an x in front.
        assertTrue(GameHarness.visibleTexts(AlertManager.getContent().customView).containsAll(Arrays.asList("Iron crate", "x3")));
        assertEquals(2, game.sent(9001).size());
        // After the claim, the same button reads S10619.
        assertEquals(game.activity.getString(R.string.S10619), mail.rewardButton.getText().toString());
    }
}
