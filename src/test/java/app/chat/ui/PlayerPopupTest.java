/*
 * Drives one chat session through the player popup: canned replies feed a chat line from Eve (id
 * 51) and her card, then each popup button is clicked. Each step is checked either by what the
 * harness recorded as sent or by what the UI shows. The same popup object is reused throughout, so
 * later steps depend on earlier ones. The 1020 reply is registered mid-test so that it applies to
 * the list fetched after the block.
 */
package app.chat.ui;

import android.content.ClipboardManager;
import android.content.Context;

import app.mail.window.MailDetailWindow;
import app.net.protocol.reply.IdRequest;
import app.ui.alert.AlertManager;
import app.battle.dialog.MessageDialog;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static app.ui.sidemenu.SocialSteps.chatRecord;
import static app.ui.sidemenu.SocialSteps.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Player popup: a chat sender's name opens it; it copies the name, opens his card (24002),
 * blocks him after a confirm (1021, then the list 1020), makes him the private target and writes
 * him a mail.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPopupTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void popupActions() throws Exception {
        game = new GameHarness()
                .reply("game/1036", "state 1", "push 6003")
                .reply("game/6003", lines(new String[] {"state 1", "int 1"}, chatRecord(0, 51, "Eve", "who goes there")))
                // 24002: id, name, head, points, in a union, its id and name
                .reply("game/24002", "state 1", "long 51", "string Eve", "int 0", "long 900", "byte 1",
                        "int 4", "string Night Watch")
                .start();
        game.click(((MiniMessageBar) MainSceneUi.getInstance().chatView).container);
        ChatPanel chat = ChatPanel.instance;
        // The last child of the message list is the newest line, here the one chatRecord built for
        // the 6003 push; clicking its name view opens the popup.
        game.click(chat.messageListView.getChildAt(chat.messageListView.getChildCount() - 1).findViewById(R.id.chat_name));
        // The popup is held in the panel's keyboardHelper field, and this reference is reused for
        // every later step.
        PlayerPopup popup = chat.keyboardHelper;
        assertTrue(popup.popup.isShowing());
        assertEquals("Eve", popup.nameView.getText().toString());

        game.click(popup.copyNameIcon);
        ClipboardManager clipboard = (ClipboardManager) game.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the name in the first item of the clipboard's primary clip.
        assertEquals("Eve", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        game.click(popup.chatButton);
        // 0x33 is 51, so the single 24002 request carries Eve's id as a long; the window that
        // opens and its union name, Night Watch, come from the 24002 reply.
        assertEquals(Arrays.asList("0000000000000033"), game.sent(24002));
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof MailDetailWindow);
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), game.shows("Night Watch"));
        // Backing out of that window returns to the chat panel, so the same name can be clicked
        // again.
        game.activity.onBackPressed();
        game.run(10);

        // blocking: 1021 then the list, where Eve now stands
        game.reply("game/1020", "state 1", "int 1", "int 1", "long 51", "string Eve");
        // The 1020 reply registered just above lists Eve as id 51; clicking her name again reopens
        // the popup.
        game.click(chat.messageListView.getChildAt(chat.messageListView.getChildCount() - 1).findViewById(R.id.chat_name));
        game.click(popup.blackButton);
        // Blocking asks first, and only the dialog's ok sends 1021.
        game.click(((MessageDialog) AlertManager.getContent()).okButton.button);
        IdRequest block = new IdRequest();
        block.setId(51L);
        // The expected bytes are built with IdRequest for id 51 rather than written out as hex.
        assertEquals(Arrays.asList(GameHarness.hex(block.buildRequest())), game.sent(1021));
        // Redraws the popup for its current player so the block button's label is recomputed; it
        // must then read nv01s693.
        popup.showPlayer(popup.player);
        assertEquals(game.activity.getString(R.string.nv01s693), popup.blackButton.getText().toString());

        game.click(popup.sendButton);
        assertTrue(chat.chatTypeButton.getText().toString().contains("Eve"));
        // Making Eve the private target puts her name on the chat type button and her id, 51, in
        // targetId.
        assertEquals(51, chat.targetId);

        // mail: the mail window opens on its compose page, written to Eve
        popup.showPlayer(popup.player);
        // With the popup redrawn first, the mail button opens the mail window on its compose page
        // with the receiver field already set to Eve.
        game.click(popup.mailButton);
        assertEquals("Eve", ((app.mail.window.MailWindow) game.activity.windowManager.getCurrentWindow())
                .compositePage.receiverEdit.getText().toString());
    }
}
