/*
 * Sets up buildings through CitySteps and canned 2003, 3007 and 11027 replies, then checks two
 * tabs of the city window. The stationed tab shows unit 17 by the name from 3007 with its count
 * from 2003. The officers tab shows the officer from 11027, and its button opens OfficerPanel.
 */
package app.city.population;

import app.battle.map.CitySteps;
import app.ui.city.officer.OfficerPanel;
import app.ui.city.officer.Officers;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The stationed tab lists the city's other units (training them needs a barracks); the officers
 * tab lists the officers, and its button opens the officer hall (building 9).
 */
@RunWith(RobolectricTestRunner.class)
public class TroopsOfficersTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void showsTroopsAndOfficers() throws Exception {
        game = CitySteps.buildings(new GameHarness(), new long[] {609, 9, 2, 6, 0, 0, 0})
                // 2003: production, decline, trend; 40 of unit 17
                .reply("game/2003", "state 1", "int 0", "int 0", "int 0", "int 1",
                        "int 17", "int 40", "int 1", "long 0", "long 0")
                .reply("game/3007", "state 1", "int 1", "int 17", "string Trucks", "int 1", "double 1",
                        "double 1", "int 0")
                .reply("game/11027", Officers.reply("int 1", Officers.entry(603, "Livia", 15, 3, 45)))
                .start();
        game.click(MainSceneUi.getInstance().cityView.iconButton);
        CityInfoTabs tabs = (CityInfoTabs) game.activity.windowManager.getCurrentWindow();
        // Page 5 is the stationed tab; page 3, used below, is the officers tab.
        game.click(tabs.getPage(5).tabItemView);
        // x40 is the count of unit 17 in the 2003 reply, which 3007 names Trucks.
        assertTrue(game.shows("Trucks") && game.shows("x40"));
        // Clicking the unit must bring up the nv01s256 text.
        assertTrue(CitySteps.clickFor(game, CitySteps.clickable(game, "Trucks"),
                game.activity.getString(R.string.nv01s256)));
        game.click(tabs.getPage(3).tabItemView);
        assertTrue(game.shows("Livia"));
        // The officer button must replace the tabs with an OfficerPanel as the current window.
        game.click(game.view(R.id.officer_button));
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof OfficerPanel);
    }
}
