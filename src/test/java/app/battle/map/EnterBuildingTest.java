/*
 * Runs one Robolectric test over three city buildings. For each plot, it opens the ring menu's
 * enter item and waits until the window manager's current window is the class expected for that
 * plot. It then closes every window before moving on. The windows and plots arrays are read by the
 * same index, so their orders must match.
 */
package app.battle.map;

import app.battle.victory.WorldTabPanel;
import app.bourse.ui.BourseOrderPage;
import app.union.ui.AllyPage;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The ring menu's enter opens each building's own window: hall, market, alliance hall. */
@RunWith(RobolectricTestRunner.class)
public class EnterBuildingTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void entersBuildings() throws Exception {
        game = CitySteps.buildings(new GameHarness(), new long[] {601, 1, 5, 0, 0, 0, 0},
                new long[] {602, 11, 2, 3, 0, 0, 0}, new long[] {603, 8, 2, 4, 0, 0, 0}).start();
        Class<?>[] windows = {WorldTabPanel.class, BourseOrderPage.class, AllyPage.class};
        int[] plots = {0, 3, 4};
        for (int i = 0; i < plots.length; i++) {
            // The lambda needs an effectively final copy of the loop index.
            final int j = i;
            CitySteps.menu(game, plots[i], "menuenter");
            assertTrue(windows[i].getSimpleName(), game.runUntil(() -> windows[j].isInstance(
                    game.activity.windowManager.getCurrentWindow()), 50));
            // Closing every window keeps one plot's window from satisfying the next plot's check.
            game.activity.windowManager.closeAllWindows();
        }
    }
}
