/*
 * Builds a 2001 reply with two cities, Fort Alder (77) and River Gate (78), opens the commander
 * panel's cities tab and acts on River Gate. Abandoning goes through a confirm before 2022 is
 * sent. Afterwards all windows are closed and the tab is reopened, where the unchanged 2001 reply
 * still lists River Gate, so its enter button can send 2002.
 */
package app.city.population;

import android.view.View;

import app.battle.map.CitySteps;
import app.ui.mainscene.MainSceneUi;
import app.ui.playerinfo.PlayerInfoPanel2;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My cities: a city's page abandons it (2022) after asking; another city's enter switches to it (2002). */
@RunWith(RobolectricTestRunner.class)
public class MyCitiesTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** A 2001 city: id, name at x,y; mayor, population 900, morale 60; 2 armies; defence 5/10. */
    private static String[] city(long id, String name, int x, int y, String mayor) {
        // Yields 20 field strings for one city; the list reply is a state, two bytes and a count,
        // followed by one such block per city.
        return new String[] {"long " + id, "string " + name, "int " + x, "int " + y, "string", "string " + mayor,
            "int 0", "int 900", "int 60", "byte 0", "byte 0", "int 2", "byte 0", "int 5", "int 10", "byte 0",
            "byte 0", "byte 0", "byte 0", "int 0"};
    }

    /** Opens the commander's panel on its cities tab. */
    private void openCities() throws Exception {
        game.click(MainSceneUi.getInstance().sceneView.headButton);
        PlayerInfoPanel2 panel = (PlayerInfoPanel2) game.activity.windowManager.getCurrentWindow();
        // Page 1 of the panel is its cities tab.
        game.click(panel.getPage(1).tabItemView);
    }

    @Test
    public void abandonsAndEntersCities() throws Exception {
        List<String> cities = new ArrayList<String>(Arrays.asList("state 1", "byte 0", "byte 0", "int 2"));
        cities.addAll(Arrays.asList(city(77, "Fort Alder", 12, 34, "Livia")));
        cities.addAll(Arrays.asList(city(78, "River Gate", 40, 52, "")));
        game = new GameHarness().reply("game/1005", "state 1", "long 77")
                .reply("game/2001", cities.toArray(new String[0])).start();
        openCities();
        assertTrue(game.shows("Fort Alder") && game.shows("River Gate") && game.shows("2/2"));
        CitySteps.tap(game, "River Gate");
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof CityInfoPage);
        assertTrue(game.shows("[40,52]") && game.shows("900") && game.shows("60"));
        game.click(game.view(R.id.discard));
        assertTrue(game.shows(game.activity.getString(R.string.S3000)));
        // The confirm goes through the S11072 button after the S3000 prompt, and the assertion
        // requires clickFor to succeed.
        assertTrue(CitySteps.clickFor(game, null, game.activity.getString(R.string.S11072)));
        // 0x4e is 78, River Gate's id, not the 77 of the current city.
        assertEquals(Arrays.asList("000000000000004e"), game.sent(2022));
        game.activity.windowManager.closeAllWindows();
        openCities();
        View row = CitySteps.text(game.decor(), "River Gate");
        // Climbs from the name text through its parents until one holds an enter button, which is
        // that city's row.
        while (row.findViewById(R.id.btn_enter_city) == null) {
            row = (View) row.getParent();
        }
        game.click(row.findViewById(R.id.btn_enter_city));
        // Entering sends the same id, 78, in 2002.
        assertEquals(Arrays.asList("000000000000004e"), game.sent(2002));
    }
}
