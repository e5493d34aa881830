/*
 * Drives the rename flow under Robolectric. A fresh GameHarness opens the profile, and the name
 * button brings up NameEditPage. A refused name and then an accepted one are applied. The test
 * checks the warning text, the single 1006 request body and the profile label. The harness field
 * is shared only between the test and tearDown.
 */
package app.ui.playerinfo;

import app.battle.dialog.MessageDialog;
import app.net.protocol.reply.NameChangeEvent;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Nickname: the profile's name button opens the name page (after 1017); "ID" and digits is
 * refused, a new name is confirmed and sent (1006), and the profile shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class NicknameTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void rename() throws Exception {
        game = new GameHarness().start();
        PlayerInfoPanel info = SocialSteps.openProfile(game);
        game.click(info.titleEditButton);
        NameEditPage page = (NameEditPage) game.activity.windowManager.getCurrentWindow();
        // The apply button must start disabled, before any name is typed.
        assertFalse(page.applyButton.isEnabled());

        // A name of "ID" plus digits must be refused: runUntil polls until the warning string is
        // shown, bounded by 20.
        page.nameInput.setText("ID_123");
        page.applyButton.performClick();
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.S09928)), 20));
        // The refusal shows as text only; AlertManager must have no alert up.
        assertFalse(AlertManager.isVisible());

        page.nameInput.setText("Kay Marsh");
        // A valid name first asks for confirmation with a string formatted with that name, and the
        // OK button of that MessageDialog sends it.
        game.click(page.applyButton);
        assertTrue(game.shows(game.activity.getString(R.string.nv01s791, "Kay Marsh")));
        game.click(((MessageDialog) AlertManager.getContent()).okButton.button);
        // The expected body is built by the same NameChangeEvent and hex-encoded, so the check
        // does not depend on the wire layout. Only one 1006 may appear, which proves the refused
        // name sent nothing.
        NameChangeEvent sent = new NameChangeEvent();
        sent.setName("Kay Marsh");
        assertEquals(Arrays.asList(GameHarness.hex(sent.buildRequest())), game.sent(1006));
        // After the reply the profile window is on top again, and the panel returned by
        // openProfile shows the new name.
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof PlayerInfoPanel2);
        assertEquals("Kay Marsh", info.nameText.getText().toString());
    }
}
