/*
 * Opens the city info window from the city icon, switches to its officers tab and taps Cato's row.
 * That sends 11002 for his id, and the harness replies with his detail. The officer window must
 * open on its list page showing the reply's values. Closing it must leave no observer in
 * SecondTicker under the officer panel's tick code.
 */
package app.officer.equipment.ui;

import app.city.population.CityInfoTabs;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.city.officer.Officers;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victory.activity.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * City info, officers tab: a row opens the officer's window (11002 and the rest) with his tabs;
 * closing it stops its second ticks.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficerWindowTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void officerRowOpensHisWindow() throws Exception {
        // Six ints follow Cato's entry in the 11002 reply, and the 70 among them is checked on
        // screen.
        game = new GameHarness()
                .reply("game/11027", Officers.reply("int 1", Officers.entry(601, "Cato", 12, 3, 40)))
                .reply("game/11002", Officers.reply(Officers.entry(601, "Cato", 12, 3, 40),
                        "int 70", "int 0", "int 60", "int 0", "int 5", "int 4"))
                .start();
        GameActivity a = game.activity;
        game.click(MainSceneUi.instance.cityView.iconButton);
        CityInfoTabs tabs = (CityInfoTabs) a.windowManager.getCurrentWindow();
        // Tab index 3 is the officers list.
        game.click(tabs.tabWidgetLayout.getChildAt(3));
        assertTrue(game.shows("Cato"));
        Officers.tap(game, "Cato");
        // The body is only the officer id, 601, as a long.
        assertEquals(Officers.body(601L), game.sent(11002).get(0));
        EquipmentTabsPage page = (EquipmentTabsPage) a.windowManager.getCurrentWindow();
        assertTrue(page.getCurrentPage() == page.listPage && game.shows("Cato") && game.shows("70"));
        // closed, the window's officer panel no longer gets the second ticks
        game.click(a.windowManager.getExitButton());
        // A negative index means no observer is left under that code.
        assertTrue(SecondTicker.getInstance().observers.indexOfKey(EventCodes.OFFICER_PANEL_TICK) < 0);
    }
}
