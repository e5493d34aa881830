package app.battle.map;

import app.ui.building.levelup.BuildingLevelUpWindow;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ring menu's upgrade opens the level-up window with the next level; Build upgrades. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void upgradesBuilding() throws Exception {
        game = CitySteps.buildings(new GameHarness(), new long[] {502, 9, 3, 1, 0, 0, 0})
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
        CityMapLayer city = game.activity.getPlayerData().getWorldScene();
        assertEquals(1, city.tiles[1].buildingData.status);
    }
}
