/*
 * Opens the challenge window's rules with a canned 21012 reply that holds one HTML paragraph. It
 * checks that exactly one request went out and that the web page tab loads data ending in that
 * paragraph.
 */
package app.pve.expedition;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PvE: the challenge window's rules (21012) open as a web page. */
@RunWith(RobolectricTestRunner.class)
public class PveRulesTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void showsRules() throws Exception {
        game = PveSteps.challenge(new GameHarness(), 0, -1)
                .reply("game/21012", "state 1", "string <p>Win five stages.</p>").start();
        game.click(PveSteps.open(game).ruleButton);
        assertEquals(1, game.sent(21012).size());
        assertTrue(game.runUntil(() -> PveSteps.current() instanceof WebPageTab, 50));
        // The page is read through Robolectric's shadow of the tab's WebView, which records the
        // last loadDataWithBaseURL call; endsWith rather than equals allows whatever the tab puts
        // before the reply's text.
        String page = shadowOf(((WebPageTab) PveSteps.current()).webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.endsWith("<p>Win five stages.</p>"));
    }
}
