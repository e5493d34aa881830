/*
 * Sends three chat lines and checks where each one goes. A typed line with the default type goes
 * out as one 6005 body. After the alliance is picked in the type popup, both a typed line and a
 * tapped emote go out as 6006. The single emote id "007" from the 6020 reply is sent as the text
 * "#:emote:007". Each expected body is built by sending the same text through the matching request
 * class, then converting it to hex.
 */
package app.chat.ui;

import android.widget.GridView;

import app.net.request.DownloadVoiceRequest;
import app.net.request.PlayVoiceRequest;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Chat send: a typed line goes to the world (6005), after picking the alliance in the type popup
 * to the alliance (6006), and a picked emote as "#:emote:<id>" to the alliance too.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void sendWorldAllianceEmote() throws Exception {
        // 6020: the emotes, one id
        game = new GameHarness().reply("game/6020", "state 1", "int 1", "string 007").start();
        game.click(((MiniMessageBar) MainSceneUi.getInstance().chatView).container);
        ChatPanel chat = ChatPanel.instance;

        chat.messageInputEdit.setText("hello all");
        game.click(chat.sendButton);
        PlayVoiceRequest world = new PlayVoiceRequest();
        world.send("hello all");
        assertEquals(Arrays.asList(GameHarness.hex(world.buildRequest())), game.sent(6005));

        game.click(chat.chatTypeButton);
        // Entry 1 of the type buttons switches the channel to the alliance.
        game.click(chat.typeButtons[1]);
        chat.messageInputEdit.setText("hold the bridge");
        game.click(chat.sendButton);
        game.click(chat.emojiButton);
        GridView grid = chat.emojiHelper.emojiGrid;
        // Tapping the emote sends it right away, without the send button.
        game.click(grid.getChildAt(0).findViewById(com.belleria.war2victorylib.R.id.emoji_view));
        DownloadVoiceRequest alliance = new DownloadVoiceRequest();
        alliance.send("hold the bridge");
        // Captured before the same request object is reused for the emote's body.
        String first = GameHarness.hex(alliance.buildRequest());
        alliance.send("#:emote:007");
        // Both alliance lines arrive in order: the typed text first, then the emote.
        assertEquals(Arrays.asList(first, GameHarness.hex(alliance.buildRequest())), game.sent(6006));
    }
}
