/*
 * Checks that a farm in the resource area upgrades through its ring menu. Canned replies for 17002
 * and 17007 set up the plot and the level-up window. The test switches to the area scene, opens
 * plot 0's menuadd item and checks both levels' texts. It then clicks Build and checks the sent
 * 17006 body and the tile's new status.
 */
package app.battle.map;

import app.ui.building.levelup.BuildingLevelUpWindow;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** In the resource area, a field's ring menu upgrades it like a city building (17006). */
@RunWith(RobolectricTestRunner.class)
public class ResourceAreaTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void upgradesField() throws Exception {
        game = CitySteps.buildingTypes(new GameHarness())
                // 17002: 4 plots open; a farm (id 701, type 3, level 2) on plot 0
                .reply("game/17002", "state 1", "int 4", "byte 1", "long 701", "int 3", "int 2", "int 0",
                        "int 0", "long 0", "long 0", "long 0", "byte 0")
                // 17007: type 3, idle, plot 0, this level and the next, no costs
                .reply("game/17007", "state 1", "int 3", "int 0", "long 0", "long 0", "int 0",
                        "string 120 food an hour", "byte 1", "int 0", "int 0", "int 0", "int 0", "int 0",
                        "int -1", "byte 0", "byte 0", "byte 0", "string 160 food an hour", "long 30000", "byte 0")
                .reply("game/17006", "state 1", "long 701", "int 3", "int 2", "int 0", "int 1",
                        "long 30000", "long 0", "long 30000")
                .start();
        game.click(MainSceneUi.getInstance().changeSceneView.reszoneButton.clickView);
        CityScene area = game.activity.getSceneHolder().getCityScene();
        // This is compared right after the click, with no runUntil, so the scene switch must
        // happen within the click itself.
        assertEquals(area, game.activity.getCurrentScene());
        CitySteps.menu(game, area, 0, "menuadd");
        BuildingLevelUpWindow window = (BuildingLevelUpWindow) game.activity.windowManager.getCurrentWindow();
        assertTrue(game.shows("120 food an hour") && game.shows("160 food an hour"));
        game.click(window.buildButton);
        // The single 17006 body is the farm's id as 16 hex digits: 0x2bd is 701.
        assertEquals(Arrays.asList("00000000000002bd"), game.sent(17006));
        // The status reads 1 only once the 17006 reply has been applied to plot 0's tile.
        assertEquals(1, area.tiles[0].buildingData.status);
    }
}
