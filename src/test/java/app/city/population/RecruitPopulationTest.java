/*
 * Opens the gathering panel from the city window with 600 people of 1000. It checks the amount
 * shown, confirms the gather and checks the 2020 request.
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

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Gathering in the city window recruits a tenth of the people, room allowing (2020 type 2). */
@RunWith(RobolectricTestRunner.class)
public class RecruitPopulationTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void gathersPeople() throws Exception {
        game = new GameHarness()
                // 2026: 600 people of 1000
                .reply("game/2026", "state 1", "int 0", "int 0", "int 0", "int 0", "int 0", "int 600",
                        "int 0", "int 0", "int 0", "int 0", "int 0", "int 0",
                        "int 0", "int 0", "int 0", "int 0", "int 0", "int 1000")
                .start();
        game.click(MainSceneUi.getInstance().cityView.iconButton);
        game.click(game.view(R.id.btn_popular_gathering));
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof PopulationCharityPanel);
        // +60 is a tenth of the 600 people, and the shown text includes its leading spaces.
        assertTrue(game.shows("   +60") && game.shows("6,000"));
        // The confirm text is S10049 filled with the same 60.
        assertTrue(CitySteps.clickFor(game, game.view(R.id.population_gather_button),
                game.activity.getString(R.string.S10049, 60)));
        // The request is the single byte 02, type 2.
        assertEquals(Arrays.asList("02"), game.sent(2020));
    }
}
