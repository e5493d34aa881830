package app.battle.map;

import app.ui.building.levelup.MilitaryBuildingPanel;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.city.building.CityBuildingListPanel;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Tapping an empty plot lists what can be built there, with what each costs; choosing one and
 * confirming builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConstructTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void buildsOnEmptyPlot() throws Exception {
        game = CitySteps.buildingTypes(new GameHarness())
                // 2026: 1000 of resource 0 in store
                .reply("game/2026", "state 1", "int 1000", "int 0", "int 0", "int 0", "int 0", "int 0",
                        "int 0", "int 0", "int 0", "int 0", "int 0", "int 0",
                        "int 0", "int 0", "int 0", "int 0", "int 0", "int 0")
                // 17009: one building to choose: type 8, unlocked, 60 s, costs 500 of resource 0
                .reply("game/17009", "state 1", "byte 1", "int 8", "byte 1", "long 60000", "byte 0",
                        "string", "string", "int 0", "int 0", "int 0", "int 500", "int 0", "int -1",
                        "byte 0", "byte 0", "byte 0")
                // 17003: the new building (id 601, type 8, level 0, plot 2, building, 60 s)
                .reply("game/17003", "state 1", "long 601", "int 8", "int 0", "int 2", "int 1",
                        "long 60000", "long 0", "long 60000")
                .start();
        CityMapLayer city = game.activity.getSceneHolder().getWorldScene();
        city.tiles[2].applyAction(2);
        assertTrue(game.runUntil(() -> game.activity.windowManager.getCurrentWindow()
                instanceof MilitaryBuildingPanel, 50));
        assertTrue(game.shows("500"));
        CitySteps.tap(game, "Building 8");
        CitySteps.ok(game);
        assertEquals(Arrays.asList("0000000800000002"), game.sent(17003));
        assertEquals(8, city.tiles[2].buildingData.type);
        assertEquals(1, city.tiles[2].buildingData.status);
        assertTrue(CityBuildingListPanel.getInstance().itemsById.containsKey(601L));

        // Another plot offers a building that needs rank 3 (the player has not reached it): its
        // row shows the rank, and choosing it says so instead of asking to build.
        game.reply("game/17009", "state 1", "byte 1", "int 9", "byte 1", "long 60000", "byte 0",
                "string", "string", "int 0", "int 0", "int 0", "int 0", "int 0", "int 3",
                "byte 0", "byte 0", "byte 0");
        city.tiles[3].applyAction(3);
        assertTrue(game.runUntil(() -> game.activity.windowManager.getCurrentWindow()
                instanceof MilitaryBuildingPanel, 50));
        assertTrue(CitySteps.clickFor(game, CitySteps.clickable(game, "Building 9"),
                game.activity.getString(R.string.nv01s087)));
        assertEquals(1, game.sent(17003).size());
    }
}
