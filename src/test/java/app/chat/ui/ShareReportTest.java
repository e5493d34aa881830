package app.chat.ui;

import app.net.request.CollectVoiceRequest;
import app.ui.sidemenu.AlertMenuItem;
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
 * Shared report: a battle report shared to chat (1008) fills the chat input, and sending it goes
 * to the world as a line about the shared report (6012, with the id the share got).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareReportTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void shareAndSend() throws Exception {
        game = new GameHarness()
                // 20002: page 1 of 1, one report (id 601, unread, kind 3, title, from, to, ...)
                .reply("game/20002", "state 1", "byte 1", "int 1", "int 1", "int 1",
                        "long 601", "byte 0", "int 3", "string Battle at Fort Bay", "string Ada",
                        "int 10", "int 20", "string Bo", "int 30", "int 40", "long 0", "string d")
                .reply("game/20011", "state 1", "string <html><body>Won</body></html>")
                // 1008: the shared report's id
                .reply("game/1008", "state 1", "long 9001")
                .start();
        SocialSteps.select(game, AlertMenuItem.class);
        game.click(SocialSteps.rowOf(game.decor(), "Battle at Fort Bay"));
        game.click(game.view(R.id.intelligence_button_share));
        ChatPanel chat = ChatPanel.instance;
        String text = game.activity.getString(R.string.share_battle_report);
        assertEquals(text, chat.messageInputEdit.getText().toString());

        game.click(chat.sendButton);
        CollectVoiceRequest sent = new CollectVoiceRequest();
        sent.send(9001, text);
        assertEquals(Arrays.asList(GameHarness.hex(sent.buildRequest())), game.sent(6012));
        assertTrue(game.sent(6005).isEmpty());
    }
}
