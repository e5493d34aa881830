/*
 * Starts with canned 1005, 2001, 2026 and 2027 replies and taps the city header. It then checks
 * that the city tabs window opens and shows figures taken from those replies.
 */
package app.city.population;

import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Tapping the city header opens the city window on its people tab with the server's figures. */
@RunWith(RobolectricTestRunner.class)
public class CityOverviewTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void headerOpensCityWindow() throws Exception {
        game = new GameHarness()
                .reply("game/1005", "state 1", "long 77")
                .reply("game/2001", "state 1", "byte 0", "byte 0", "int 1",
                        "long 77", "string Fort Alder", "int 12", "int 34")
                // 2026: stored 0..5 (5 = population), rates 0..5 (5 = idle), capacities 0..5
                .reply("game/2026", "state 1", "int 0", "int 0", "int 0", "int 0", "int 0", "int 600",
                        "int 0", "int 0", "int 0", "int 0", "int 0", "int 40",
                        "int 0", "int 0", "int 0", "int 0", "int 0", "int 1000")
                // 2027: population trend, morale, its trend, grievance, tax rate, charity cost
                .reply("game/2027", "state 1", "byte 1", "int 55", "byte 1", "int 3", "int 20", "int 9")
                .start();
        game.click(MainSceneUi.getInstance().cityView.iconButton);
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof CityInfoTabs);
        // Each value traces to a reply: the name and [12,34] from 2001; 600/1000 from the stored
        // and capacity population in 2026; 40 from its idle rate; 55 morale and 3 grievance from
        // 2027.
        for (String shown : new String[] {"Fort Alder", "[12,34]", "600/1000", "40", "55", "3"}) {
            // The message lists all visible texts, so a failure shows what was on screen.
            assertTrue(shown + " not in " + GameHarness.visibleTexts(game.decor()), game.shows(shown));
        }
    }
}
