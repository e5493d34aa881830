/*
 * Opens the raise page from the city window, uses the one item in the 8007 reply, and checks both
 * the 2017 request and the population reload. The 2026 reply is registered twice. It gives 600
 * before start for the first load, then 700 before the click, so the reload after 2017 can only
 * show 700.
 */
package app.city.population;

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

/** Raise in the city window lists the conscription items; using one sends 2017 and reloads. */
@RunWith(RobolectricTestRunner.class)
public class ConscriptTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** 2026 with this population of 1000. */
    private void population(int people) throws Exception {
        // Only the sixth value, population, varies; the last value is the 1000 capacity, so the
        // page shows people/1000.
        game.reply("game/2026", "state 1", "int 0", "int 0", "int 0", "int 0", "int 0", "int " + people,
                "int 0", "int 0", "int 0", "int 0", "int 0", "int 0",
                "int 0", "int 0", "int 0", "int 0", "int 0", "int 1000");
    }

    @Test
    public void conscriptsWithItem() throws Exception {
        game = new GameHarness()
                // 8007: one conscription item (entry 7, item 81, 2 owned)
                .reply("game/8007", "state 1", "int 1", "int 7", "int 81", "string Conscription order",
                        "string", "int 0", "int 2", "int 10", "byte 0", "int 0", "int 0", "int 0");
        population(600);
        game.start();
        game.click(MainSceneUi.getInstance().cityView.iconButton);
        game.click(game.view(R.id.btn_popular_raise));
        PopulationRaisePage page = (PopulationRaisePage) game.activity.windowManager.getCurrentWindow();
        assertTrue(game.shows("Conscription order") && game.shows("600/1000"));
        population(700);
        game.click(page.getItemButton(0));
        // The request carries the entry id 7, not the item id 81.
        assertEquals(Arrays.asList("00000007"), game.sent(2017));
        assertTrue(game.shows("700/1000"));
    }
}
