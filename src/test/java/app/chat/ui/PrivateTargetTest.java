/*
 * Walks the private-chat path. Choosing the first type button opens a name dialog, and its ok
 * sends the trimmed name to 6002. The id in the 6002 reply, 77, becomes the address of the next
 * line, which is sent as 6007. Expected requests are rebuilt with the same request classes and
 * compared as hex.
 */
package app.chat.ui;

import app.net.chat.ChatInfo;
import app.net.request.ShareVoiceRequest;
import app.ui.alert.AlertManager;
import app.ui.dialog2.NameInputDialog;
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
 * Private chat: the type popup's private entry asks for a name, which is looked up (6002); the
 * next line goes to that player (6007), and its reply asks for 1030.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateTargetTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void nameThenSend() throws Exception {
        // 6002: the named player's id
        game = new GameHarness().reply("game/6002", "state 1", "long 77").start();
        game.click(((MiniMessageBar) MainSceneUi.getInstance().chatView).container);
        ChatPanel chat = ChatPanel.instance;
        game.click(chat.chatTypeButton);
        // typeButtons[0] is the private entry in the type popup.
        game.click(chat.typeButtons[0]);
        NameInputDialog dialog = (NameInputDialog) AlertManager.getContent();
        // The trailing space is dropped before the lookup, since the expected request below is
        // prepared with "Dora".
        dialog.inputField.setText("Dora ");
        game.click(dialog.okButton.button);
        ChatInfo lookup = new ChatInfo();
        lookup.prepare("Dora");
        assertEquals(Arrays.asList(GameHarness.hex(lookup.buildRequest())), game.sent(6002));
        assertTrue(chat.chatTypeButton.getText().toString(), chat.chatTypeButton.getText().toString().contains("Dora"));

        // Counted before sending because 1030 may already have been asked; the check is that this
        // one send adds exactly one.
        int before = game.sent(1030).size();
        chat.messageInputEdit.setText("meet me at the river");
        game.click(chat.sendButton);
        ShareVoiceRequest sent = new ShareVoiceRequest();
        // 77 is the id the 6002 reply gave for Dora.
        sent.setShareData(77, "meet me at the river");
        assertEquals(Arrays.asList(GameHarness.hex(sent.buildRequest())), game.sent(6007));
        assertEquals(before + 1, game.sent(1030).size());
    }
}
