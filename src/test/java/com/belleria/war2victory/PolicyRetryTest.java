package com.belleria.war2victory;

import app.battle.dialog.InfoAlertDialog;
import app.ui.alert.AlertManager;

import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import sso.constants.SsoConstants;

import static org.junit.Assert.assertTrue;

/**
 * The start while the account server cannot be reached: the privacy policy date fails and a
 * retry message shows; once the server answers again, its OK goes on to the main scene.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyRetryTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void retryAfterAccountServerDown() throws Exception {
        game = new GameHarness().startServer();
        game.launch();
        String sso = SsoConstants.defaultServerUrl;
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        SsoConstants.defaultServerUrl = SsoConstants.overrideServerUrl = "http://127.0.0.1:" + closed + "/accountSSO/";
        String retry = game.activity.getString(R.string.no_net_info);
        assertTrue(game.runUntil(() -> AlertManager.getContent() instanceof InfoAlertDialog && game.shows(retry), 600));

        SsoConstants.defaultServerUrl = SsoConstants.overrideServerUrl = sso;
        ((InfoAlertDialog) AlertManager.getContent()).alertButtons.button.performClick();
        assertTrue(game.startToMainScene(1800));
    }
}
