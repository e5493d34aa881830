/*
 * Opens the storehouse through its building menu and checks its title, its amount per share and
 * its percentage. It then shows that a typed share is capped to what the other shares leave free.
 * The 2014 reply sets a capacity of 10000 with 20% kept for each of the four resources. After the
 * change button, exactly one 2015 body must be sent.
 */
package app.battle.victory;

import app.battle.map.CitySteps;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The storehouse shows its level and shares; a typed share is capped to what is left (2015). */
@RunWith(RobolectricTestRunner.class)
public class StorehouseTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void setsProtectedShares() throws Exception {
        game = CitySteps.buildings(new GameHarness(), new long[] {605, 12, 4, 5, 0, 0, 0})
                // 2014: capacity 10000, 20% of each resource kept
                .reply("game/2014", "state 1", "long 10000", "byte 20", "byte 20", "byte 20", "byte 20")
                .start();
        CitySteps.menu(game, 5, "menuenter");
        StorehousePanel panel = (StorehousePanel) game.activity.windowManager.getCurrentWindow();
        // The title is the S10208 name followed by S09988 formatted with level 4.
        String title = game.activity.getString(R.string.S10208)
                + String.format(game.activity.getString(R.string.S09988), 4);
        // 20% of the 10000 capacity is 2,000.
        assertTrue(game.shows(title) && game.shows("2,000") && game.shows("20%"));
        game.click(panel.foodButton);
        CitySteps.type(game, "50");
        // Typing 50 for food is capped: the other three shares hold 60%, leaving 40%, and 40% of
        // 10000 is 4,000.
        assertTrue(game.shows("40%") && game.shows("4,000"));
        assertTrue(CitySteps.clickFor(game, game.view(R.id.change_button),
                game.activity.getString(R.string.S09658)));
        assertEquals(Arrays.asList("28141414"), game.sent(2015));
    }
}
