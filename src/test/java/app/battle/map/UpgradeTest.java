package app.battle.map;

import app.ui.building.levelup.BuildingLevelUpWindow;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ring menu's upgrade opens the level-up window with the next level; Build upgrades. Short of a
 * resource, Build opens the missing-resources panel, which buys the shortfall, then upgrades.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void upgradesBuilding() throws Exception {
        game = CitySteps.buildings(new GameHarness(), new long[] {502, 9, 3, 1, 0, 0, 0}, new long[] {503, 9, 3, 2, 0, 0, 0})
                .reply("game/2026", "state 1", "int 1000", "int 1000", "int 1000", "int 1000", "int 1000")
                // 17007: type 9, idle, plot 1, this level, costs (food 200, wood 100), next level
                .reply("game/17007", "state 1", "int 9", "int 0", "long 0", "long 0", "int 1",
                        "string Holds 100 men", "byte 1", "int 100", "int 0", "int 0", "int 200", "int 0",
                        "int -1", "byte 0", "byte 0", "byte 0", "string Holds 150 men", "long 90000", "byte 0")
                // 17006: now upgrading for 90 s
                .reply("game/17006", "state 1", "long 502", "int 9", "int 3", "int 1", "int 1",
                        "long 90000", "long 0", "long 90000")
                .start();
        CitySteps.menu(game, 1, "menuadd");
        BuildingLevelUpWindow window = (BuildingLevelUpWindow) game.activity.windowManager.getCurrentWindow();
        assertTrue(game.shows("Holds 100 men") && game.shows("Holds 150 men"));
        assertTrue(game.shows("200") && game.shows("100")); // the costs' condition rows
        game.click(window.buildButton);
        assertEquals(Arrays.asList("00000000000001f6"), game.sent(17006));
        CityMapLayer city = game.activity.getSceneHolder().getWorldScene();
        assertEquals(1, city.tiles[1].buildingData.status);
        // Short of resource 0 (100 of 200), plot 2's Build opens the missing-resources panel; OK buys
        // the 100 (16004), then upgrades.
        game.reply("game/2026", "state 1", "int 100", "int 1000", "int 1000", "int 1000", "int 1000");
        CitySteps.menu(game, 2, "menuadd");
        game.click(((BuildingLevelUpWindow) game.activity.windowManager.getCurrentWindow()).buildButton);
        String res = game.activity.getString(R.string.S10283);
        assertTrue(game.shows(game.activity.getString(R.string.nv01s913, res, "200", "100") + "\n"
                + game.activity.getString(R.string.S20120719001, 10, res + " x100", 0)));
        CitySteps.ok(game);
        assertEquals(Arrays.asList("00000000" + "00000000" + "00000064" + "00000000"), game.sent(16004));
        assertEquals("00000000000001f7", game.sent(17006).get(1));
    }
}
