/*
 * Sets up one upgrading building: id 502, type 9, level 3, plot 1, status 1, with 600000 of 900000
 * ms left. The test opens cancel on its ring menu, checks the question, and confirms. 17004 must
 * carry the building id, and the plot's status drops to 0.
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

/** The ring menu's cancel on an upgrading building asks, then stops the upgrade (17004). */
@RunWith(RobolectricTestRunner.class)
public class CancelBuildTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void cancelsUpgrade() throws Exception {
        game = CitySteps.buildings(new GameHarness(), new long[] {502, 9, 3, 1, 1, 600000, 900000})
                .reply("game/17004", "state 1").start();
        CitySteps.menu(game, 1, "menucancel");
        // The two strings are joined before formatting. The arguments are the name from the 17011
        // table, "Building 9", the current level 3 and the next level 4.
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(), game.shows(String.format(
                game.activity.getString(R.string.nv01s111)
                + game.activity.getString(R.string.S10865), "Building 9", 3, 4)));
        CitySteps.ok(game);
        assertEquals(Arrays.asList("00000000000001f6"), game.sent(17004));
        // The 17004 reply holds only its state, so status 0 comes from the client itself.
        assertEquals(0, game.activity.getSceneHolder().getWorldScene().tiles[1].buildingData.status);
    }
}
