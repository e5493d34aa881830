/*
 * Opens the city window with a 2027 reply whose tax rate is 20, types 30 into the number dialog
 * and confirms, then checks the 2019 request.
 */
package app.city.population;

import app.battle.map.CitySteps;
import app.ui.alert.AlertManager;
import app.ui.dialog2.NumberInputDialog;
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

/** The city window's typed tax rate is sent (2019) and confirmed. */
@RunWith(RobolectricTestRunner.class)
public class TaxRateTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void setsTaxRate() throws Exception {
        game = new GameHarness()
                // 2027: population trend, morale, its trend, grievance, tax rate 20, charity cost
                .reply("game/2027", "state 1", "byte 1", "int 55", "byte 1", "int 3", "int 20", "int 9")
                .start();
        game.click(MainSceneUi.getInstance().cityView.iconButton);
        // The label is nv01s613 filled with the 20 from 2027.
        assertTrue(game.shows(game.activity.getString(R.string.nv01s613, 20)));
        game.click(game.view(R.id.input_button_new));
        ((NumberInputDialog) AlertManager.getContent()).inputField.setText("30");
        // The confirm text carries the typed 30, and clickFor must find and click it.
        assertTrue(CitySteps.clickFor(game, null, game.activity.getString(R.string.S09989, 30)));
        // 30 goes out as the single byte 0x1e.
        assertEquals(Arrays.asList("1e"), game.sent(2019));
    }
}
