/*
 * Sets up idle building 502 (type 9, level 3, plot 1) and opens delete on its ring menu. It checks
 * that the 17007 details show the description and the refunds, then presses demolish. 17005 must
 * carry the building id, and its reply (status 2, 45000 ms) is applied to plot 1.
 */
package app.battle.map;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ring menu's demolish shows what the level gives back; the button demolishes (17005). */
@RunWith(RobolectricTestRunner.class)
public class DemolishTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void demolishesBuilding() throws Exception {
        // Row order is {id, type, level, plot, status, ms left, total ms}. Status 0 with no time
        // means idle.
        game = CitySteps.buildings(new GameHarness(), new long[] {502, 9, 3, 1, 0, 0, 0})
                // 17007: type 9, idle, plot 1, this level; no costs; gives back 40 people, 300 food; 45 s
                .reply("game/17007", "state 1", "int 9", "int 0", "long 0", "long 0", "int 1",
                        "string Holds 100 men", "byte 0", "byte 1", "int 40", "int 300", "int 0", "int 0",
                        "int 0", "long 45000")
                // 17005: now demolishing for 45 s
                .reply("game/17005", "state 1", "long 502", "int 9", "int 3", "int 1", "int 2",
                        "long 45000", "long 0", "long 45000")
                .start();
        CitySteps.menu(game, 1, "menudelete");
        // shows() searches every visible text, so "40" and "300" only prove those strings appear
        // somewhere on screen.
        assertTrue(game.shows("Holds 100 men") && game.shows("40") && game.shows("300"));
        game.click(game.view(R.id.building_del_button));
        assertEquals(Arrays.asList("00000000000001f6"), game.sent(17005));
        // Status 2 comes from the fifth field of the 17005 reply; the request carried only the id.
        assertEquals(2, game.activity.getSceneHolder().getWorldScene().tiles[1].buildingData.status);
    }
}
