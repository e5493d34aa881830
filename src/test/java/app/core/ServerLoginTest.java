package app.core;

import android.widget.Button;
import android.widget.EditText;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import account.phone.InviteCodeDialog;
import account.phone.LoginPanel;
import app.game.action.DailyPrefs;
import app.net.GameData;
import app.ui.alert.AlertManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * ServerLogin's branches on the start path, through the stand-in: one reconnect for a dropped
 * link; 1001 states 2 (1004, invite code), -1 and -5; gateway 1's version and state checks; the
 * 1003 kick; a forced update (gateway 5 status 2) that holds the login; the offered login panel.
 * (State 3: QueueTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ServerLoginTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    private long gatewaySent(int id) {
        return game.serverLog().stream().filter(l -> l.startsWith("gateway <- " + id + " ")).count();
    }

    /** Asks what the call makes the server answer, and waits for the text it shows. */
    private void shows(Runnable call, String text) throws Exception {
        call.run();
        assertTrue(text, game.runUntil(() -> game.shows(text), 100));
        AlertManager.hide();
    }

    @Test
    public void loginBranches() throws Exception {
        game = new GameHarness().start();
        ServerLogin login = game.activity.gameInfo;
        assertEquals(1, game.sent(1001).size());

        // the link ends: a reconnect, and the login again from 1001
        GameData data = GameData.getInstance();
        data.onEnd(data.connection);
        assertTrue(game.runUntil(() -> game.sent(1015).size() == 2, 300));
        assertEquals(2, game.sent(1001).size());

        game.reply("game/1001", "state 2").reply("game/1004", "state 2");
        login.requestRoleInfo();
        assertTrue(game.runUntil(() -> AlertManager.getContent() instanceof InviteCodeDialog && AlertManager.isVisible(), 100));
        AlertManager.hide();
        game.reply("game/1001", "state -1", "string Closed for maintenance");
        shows(login::requestRoleInfo, "Closed for maintenance");
        game.reply("game/1001", "state -5", "string Banned until Monday");
        shows(login::requestRoleInfo, "Banned until Monday");

        game.reply("game/1001", "state 1");
        game.reply("gateway/1", "state 1", "string", "long 1", "int 1", "string North", "string 127.0.0.1:1");
        shows(login::requestLoginData, game.activity.getString(R.string.nv01s141));
        game.reply("gateway/1", "state -1", "string Gateway closed");
        shows(login::requestLoginData, "Gateway closed");
        // the login panel that a refused login offers signs in only in debug mode; outside it a
        // filled form leaves no loading overlay up
        game.activity.windowManager.showWindow(new LoginPanel(null, login));
        game.run(10);
        ((EditText) game.view(R.id.email)).setText("13800000001");
        ((EditText) game.view(R.id.code)).setText("1234");
        game.click(game.view(R.id.binding_and_login));
        assertTrue(!game.activity.loadingVisible);
        // after a look at the password reset and back, a sent code still counts down and frees
        // the button again
        game.click(game.view(R.id.change_to_password));
        game.click(game.view(R.id.forget_password));
        game.activity.windowManager.goBack();
        game.click(game.view(R.id.change_to_code));
        Button getCode = (Button) game.view(R.id.get_sms_verification_code);
        game.click(getCode);
        assertTrue(game.runUntil(() -> !getCode.isEnabled(), 100));
        assertTrue(game.runUntil(getCode::isEnabled, 700));
        game.activity.windowManager.closeWindow();
        // state 2 asks gateway 6 first, and its reply opens the game socket
        game.reply("gateway/1", "state 2", "string 1", "long 1", "int 1", "string North", "string 127.0.0.1:" + game.gamePort);
        login.requestLoginData();
        assertTrue(game.runUntil(() -> game.sent(1001).size() == 6, 100));
        assertEquals(1, gatewaySent(6));

        // a 1003 push ends the session: its message, and the socket sends nothing more
        game.reply("game/1003", "state 1", "string Signed in elsewhere").reply("game/1005", "state 1", "push 1003");
        shows(() -> data.send(null, 1005), "Signed in elsewhere");
        assertEquals(-1, data.send(null, 1005));

        // today's check is done: only a forced update shows
        DailyPrefs.markChecked(game.activity);
        game.reply("gateway/5", "state 1", "int 2", "string Version 9 is out", "string 9", "string http://127.0.0.1/w.apk");
        long asked = gatewaySent(1);
        login.requestLoginOrServer();
        assertTrue(game.runUntil(() -> game.shows("Version 9 is out"), 100));
        game.run(10);
        assertEquals(asked, gatewaySent(1));
        assertNull(game.view(R.id.exit_button));
    }
}
