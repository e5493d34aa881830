/*
 * Presses placate and charity in the city window against scripted replies. The 2027 reply feeds
 * both actions: its last value, 9, is the placate cost in the prompt, and its morale 55 and
 * grievance 3 are what the charity page must show. The 1005 reply supplies the 321 diamond balance
 * shown under the cost. After the prompt is confirmed, one 8019 body must have gone out, and the
 * gather button must send exactly one 2020 body.
 */
package app.battle.victory;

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

/** Placate asks to pay its diamonds (8019 code 7); relieving the poor sends the charity (2020). */
@RunWith(RobolectricTestRunner.class)
public class PlacateTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void placatesAndRelieves() throws Exception {
        game = new GameHarness()
                .reply("game/1005", "state 1", "long 77", "int 5", "int 0", "int 321")
                // 2027: morale 55, grievance 3, tax 20, placate costs 9 diamonds
                .reply("game/2027", "state 1", "byte 1", "int 55", "byte 1", "int 3", "int 20", "int 9")
                .start();
        game.click(MainSceneUi.getInstance().cityView.iconButton);
        game.click(game.view(R.id.btn_placate));
        // The prompt is the cost line and the balance line joined by a newline, for example 9 from
        // 2027 and 321 from 1005.
        assertTrue(game.shows(game.activity.getString(R.string.S100, 9) + "\n"
                + game.activity.getString(R.string.S10526, 321)));
        CitySteps.ok(game);
        // code 7, server 1, city 77, port 8019, mode 1
        assertEquals(Arrays.asList("0000000700000001000000000000004d00001f5300000001"), game.sent(8019));
        game.click(game.view(R.id.btn_charity));
        assertTrue(game.activity.windowManager.getCurrentWindow() instanceof AlmsDeedPage);
        // Both numbers come straight from the 2027 reply: 55 is morale, 3 is grievance.
        assertTrue(game.shows("55") && game.shows("3"));
        assertTrue(CitySteps.clickFor(game, game.view(R.id.population_gather_button),
                game.activity.getString(R.string.S09672)));
        // A single 2020 body follows the gather button.
        assertEquals(Arrays.asList("01"), game.sent(2020));
    }
}
