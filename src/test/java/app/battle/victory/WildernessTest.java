/*
 * Opens the city info tabs and switches to page 1, the wilderness list built from the 15006
 * reply's two fields. It checks each field's name and coordinates, then ticks the select box in
 * the Oak Farm row. Pressing the gain button must bring up the S11073 text and send one 15010
 * body, which the scripted 15010 reply answers with state 1.
 */
package app.battle.victory;

import android.view.View;

import app.battle.map.CitySteps;
import app.city.population.CityInfoTabs;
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

/** The wilderness tab lists the held fields; harvesting the checked one sends 15010. */
@RunWith(RobolectricTestRunner.class)
public class WildernessTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void harvestsField() throws Exception {
        // The first field's id 11 and its 5,6 position are what the list and the sent body depend
        // on.
        game = new GameHarness()
                // 15006: field 11 (Oak Farm, level 3, idle) at 5,6 and field 12 (Iron Hill) at 7,8
                .reply("game/15006", "state 1", "int 2",
                        "int 11", "int 5", "int 6", "byte -1", "string Oak Farm", "string", "int 0", "int 3", "byte 0",
                        "int 12", "int 7", "int 8", "byte -1", "string Iron Hill", "string", "int 0", "int 2",
                        "byte 2", "long 65000")
                .reply("game/15010", "state 1", "byte 0")
                .start();
        game.click(MainSceneUi.getInstance().cityView.iconButton);
        CityInfoTabs tabs = (CityInfoTabs) game.activity.windowManager.getCurrentWindow();
        game.click(tabs.getPage(1).tabItemView);
        // Coordinates are shown as "[x,y]", so 5 and 6 become "[5,6]".
        assertTrue(game.shows("Oak Farm") && game.shows("[5,6]") && game.shows("Iron Hill"));
        View row = CitySteps.text(game.decor(), "Oak Farm");
        // Walks up from the name's text view until an ancestor holds the select box; that ancestor
        // is the Oak Farm row.
        while (row.findViewById(R.id.wildland_action_select) == null) {
            row = (View) row.getParent();
        }
        game.click(row.findViewById(R.id.wildland_action_select));
        assertTrue(CitySteps.clickFor(game, game.view(R.id.widefield_list_bottom_button_gain),
                game.activity.getString(R.string.S11073)));
        // Exactly one 15010 body, sent only after the row was checked.
        assertEquals(Arrays.asList("01000000010000000b"), game.sent(15010));
    }
}
