package app.core;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import app.net.GameData;
import app.ui.alert.AlertManager;
import app.ui.shop.PrivacyPolicyDialog;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start behind the licence check, and the 1001 queue: the licence check (IdentityInfo.verify)
 * refuses this build's values, so the game shows init_userinfo_failed and the gateway hears
 * nothing; behind it, 1001 state 3 shows the queue with the server's wait, a link ending then is
 * not reopened, and 1001 is asked again after 30 s.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerLoginQueueTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void licenceHoldsTheLoginAndTheQueueAsksAgain() throws Exception {
        game = new GameHarness().reply("game/1001", "state 3", "int 42");
        game.startServer();
        game.launch();
        String failed = game.activity.getString(R.string.init_userinfo_failed);
        assertTrue(game.runUntil(() -> {
            if (AlertManager.getContent() instanceof PrivacyPolicyDialog && AlertManager.isVisible()
                    && ((PrivacyPolicyDialog) AlertManager.getContent()).okButton.button.isEnabled()) {
                ((PrivacyPolicyDialog) AlertManager.getContent()).okButton.button.performClick();
            }
            return game.shows(failed);
        }, 1800));
        game.run(10);
        assertEquals(0, game.serverLog().stream().filter(l -> l.startsWith("gateway <-")).count());

        game.continueBehindLicenceCheck();
        String queue = String.format(game.activity.getString(R.string.S09983), 42);
        assertTrue(game.runUntil(() -> game.shows(queue), 300));
        // a link that ends before the login is through is not opened again
        GameData.getInstance().onEnd(GameData.getInstance().connection);
        game.run(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(27));
        assertEquals(1, game.sent(1001).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 100 && game.sent(1001).size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, game.sent(1001).size());
    }
}
