/*
 * Queues two buildings, one with 120000 ms (2 minutes) left and one with 3600000 ms (an hour)
 * left. Clicks each row's button, checks the request body each one sends, and checks that only the
 * freely finished row leaves the list.
 */
package ui.city.building;

import app.battle.map.CitySteps;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The build queue bar: a build with 2 minutes left finishes free (17013), one with an hour left
 * asks the alliance for help (5047).
 */
@RunWith(RobolectricTestRunner.class)
public class BuildQueueTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void finishesFreeAndAsksForHelp() throws Exception {
        game = CitySteps.buildings(new GameHarness(),
                new long[] {501, 8, 2, 0, 1, 120000, 600000}, new long[] {502, 9, 3, 1, 1, 3600000, 7200000}).start();
        CityBuildingListPanel panel = CityBuildingListPanel.getInstance();
        assertEquals(2, panel.items.size());
        assertTrue(panel.container.isShown());
        game.click(panel.itemsById.get(502L).getButton());
        // The body is the building id as a 16-digit hex long: 502 is 0x1f6.
        assertEquals(Arrays.asList("00000000000001f6"), game.sent(5047));
        game.click(panel.itemsById.get(501L).getButton());
        assertEquals(Arrays.asList("00000000000001f5"), game.sent(17013));
        // The list drops from 2 rows to 1, because the help request leaves 502 in it.
        assertEquals(1, panel.items.size());
    }
}
