/*
 * Checks that the profile's peace-shield button, found by its visible label, sends exactly one
 * more 2026 request and opens NowarTimePage showing its expected text.
 */
package app.ui.playerinfo;

import app.ui.sidemenu.SocialSteps;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Truce: the profile's peace-shield button reads the city (2026) and opens the truce page. */
@RunWith(RobolectricTestRunner.class)
public class TruceTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void opensTruce() throws Exception {
        game = new GameHarness().start();
        SocialSteps.openProfile(game);
        // Counting first matters because opening the profile may already send 2026; only the
        // increase of one is asserted.
        int sent = game.sent(2026).size();
        game.click(SocialSteps.clickable(game.decor(), game.activity.getString(R.string.S10578)));
        assertEquals(sent + 1, game.sent(2026).size());
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof NowarTimePage);
        assertTrue(game.shows(game.activity.getString(R.string.S10266)));
    }
}
