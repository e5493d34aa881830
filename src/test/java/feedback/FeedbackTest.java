/*
 * Drives the feedback form end to end against canned replies: message 6 turns the settings entry
 * on, 9006 fills the form's title and kinds, and the form is opened from the command side menu. A
 * first send with empty content must only show the refusal text and send nothing. A second send
 * with content, level and server filled must send one 9007 whose leading bytes match a packet
 * built field by field, and the form must then close.
 */
package feedback;

import app.net2.buffer.PacketBuffer;
import app.ui.sidemenu.CommandMenuItem;
import app.ui.sidemenu.SocialSteps;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Feedback (settings, shown when 6 allows it): the form (9006) refuses empty content and sends
 * the filled form (9007), then closes with a thank-you.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void sendForm() throws Exception {
        game = new GameHarness();
        // One entry per field of the 6 reply, in order, mostly single zero bytes.
        String[] six = new String[26];
        java.util.Arrays.fill(six, "byte 0");
        six[0] = "state 1";
        six[23] = "long 0";
        six[24] = "byte 1"; // feedback allowed
        six[25] = "# report flag and the rest 0";
        game.reply("game/6", six)
                // 9006: title, two kinds
                .reply("game/9006", "state 1", "string Tell us", "int 2", "string Bug", "string Idea")
                .start();
        SocialSteps.select(game, CommandMenuItem.class);
        game.click(game.view(R.id.btn_feedback));
        // The cast holds only if the click above made the form the current window.
        FeedbackDialog form = (FeedbackDialog) game.activity.windowManager.getCurrentWindow();
        assertTrue(game.shows("Tell us") && game.shows("Idea"));

        game.view(R.id.feedback_dialog_bottom_send).performClick();
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.feesback_content_empty)), 20));
        assertTrue(game.sent(9007).isEmpty());

        form.contentEdit.setText("The map freezes");
        form.levelEdit.setText("12");
        form.serverEdit.setText("3");
        game.view(R.id.feedback_dialog_bottom_send).performClick();
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.S09700)), 50));
        PacketBuffer start = new PacketBuffer();
        start.writeString("Tell us");
        start.writeString("Bug");
        start.writeString("The map freezes");
        // Contact is never typed into, so the expected bytes take whatever the form shows there.
        // No kind is picked either, so the first kind from 9006, Bug, is expected.
        start.writeString(form.contactEdit.getText().toString());
        start.writeInt(12);
        start.writeInt(3);
        // Exactly one, which also shows that the refused first send sent nothing.
        assertEquals(1, game.sent(9007).size());
        // Only a prefix is compared, so anything the packet carries after the server number goes
        // unchecked.
        assertTrue(game.sent(9007).get(0).startsWith(GameHarness.hex(start)));
        assertFalse(game.activity.windowManager.getCurrentWindow() instanceof FeedbackDialog);
    }
}
