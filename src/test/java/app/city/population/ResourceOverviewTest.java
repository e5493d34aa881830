/*
 * Opens the city window's resources tab on a 2026 reply that holds food only. It taps the food row
 * and checks that the resource panel shows the stored amount, the limit and the hourly rate.
 */
package app.city.population;

import app.battle.map.CitySteps;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The city window's resources tab lists each resource; a row opens its stored, limit and rate. */
@RunWith(RobolectricTestRunner.class)
public class ResourceOverviewTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void showsResource() throws Exception {
        game = new GameHarness()
                // 2026: 1200 food stored, 300 an hour, room for 5000
                .reply("game/2026", "state 1", "int 1200", "int 0", "int 0", "int 0", "int 0", "int 0",
                        "int 300", "int 0", "int 0", "int 0", "int 0", "int 0",
                        "int 5000", "int 0", "int 0", "int 0", "int 0", "int 0")
                .start();
        game.click(MainSceneUi.getInstance().cityView.iconButton);
        CityInfoTabs tabs = (CityInfoTabs) game.activity.windowManager.getCurrentWindow();
        // Page 2 of the tabs is the resources tab.
        game.click(tabs.getPage(2).tabItemView);
        // Taken from the string resource so the row is found by its shown label.
        String food = game.activity.getString(R.string.S10283);
        assertTrue(game.shows(food));
        CitySteps.tap(game, food);
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof CityResourcePanel);
        // Numbers of four or more digits are shown with a thousands separator, 1200 as 1,200 and
        // 5000 as 5,000; the rate of 300 has none.
        assertTrue(GameHarness.visibleTexts(game.decor()).toString(),
                game.shows("1,200") && game.shows("5,000") && game.shows("300"));
    }
}
