/*
 * Makes the 6 reply block free chat, then checks that the chat panel offers phrase lists instead
 * of a text box. Pressing the input button sends one more 1027 request and opens a tab set built
 * from the 20 reply, with the group "Greetings" as tab 1. In that group's first row, the keep
 * button sends 1028 and tapping the row sends the phrase as a 6005 line. The expected 6005 body is
 * built by feeding the same text to PlayVoiceRequest, so the test follows that request's own
 * encoding.
 */
package app.chat.ui;

import android.view.View;
import android.widget.ListView;

import app.net.request.PlayVoiceRequest;
import app.ui.alert.AlertManager;
import app.ui.mainscene.MainSceneUi;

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
 * Chat with free text blocked (6): the input opens the phrase lists (1027, then the groups of
 * 20); a phrase can be kept as a favourite (1028) and is sent as the line (6005).
 */
@RunWith(RobolectricTestRunner.class)
public class BlockedChatTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void phrases() throws Exception {
        // Twenty-four reply values: the state line, flags up to index 21, the block flag at 22 and
        // a closing long.
        String[] six = new String[24];
        Arrays.fill(six, "byte 0");
        six[0] = "state 1";
        six[22] = "byte 1"; // free chat blocked
        six[23] = "long 0";
        game = new GameHarness().reply("game/6", six)
                // 20: one zone group with one phrase (id, kind, title, text, kept, order, ...)
                .reply("game/20", "state 1", "int 1", "string Greetings", "int 1", "long 301", "byte 0",
                        "string Hello friends", "string ", "byte 0", "int 1")
                .start();
        game.click(((MiniMessageBar) MainSceneUi.getInstance().chatView).container);
        ChatPanel chat = ChatPanel.instance;
        // With free chat blocked, only the input button is visible and the text box is hidden.
        assertTrue(chat.messageInputButton.isShown() && !chat.messageInputEdit.isShown());
        // Counted first because 1027 may already have been sent; the press must add exactly one.
        int asked = game.sent(1027).size();
        game.click(chat.messageInputButton);
        assertEquals(asked + 1, game.sent(1027).size());
        MailTabBuilder lists = (MailTabBuilder) AlertManager.getContent();
        assertEquals("Greetings", lists.getTab(1).getTitle());
        game.click(lists.getTab(1).getTabView(true));
        // The first row of the Greetings list, holding "Hello friends".
        View row = ((ListView) lists.getTab(1).getContentView().findViewById(R.id.item_list)).getChildAt(0);

        game.click(row.findViewById(R.id.btn_apply));
        // One 1028 body for the kept phrase.
        assertEquals(Arrays.asList("000000000000012d"), game.sent(1028));
        game.click(row);
        // Sending the same text through a fresh request gives the exact body to expect.
        PlayVoiceRequest sent = new PlayVoiceRequest();
        sent.send("Hello friends");
        assertEquals(Arrays.asList(GameHarness.hex(sent.buildRequest())), game.sent(6005));
    }
}
