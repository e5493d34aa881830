package app.map.dialog;

import android.view.View;
import android.widget.ListView;

import app.battle.map.MapSteps;
import app.battle.map.MapView;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The player opens the garrison of the own space at 11,14 and recalls the own 3rd Army: 19004
 * carries its id, the place is asked for again (15002, 15016) and the toast says so. Hale's row
 * has no recall button.
 */
@RunWith(RobolectricTestRunner.class)
public class RecallStationedArmyTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void recallStationed() throws Exception {
        game = MapSteps.game()
                .reply("game/1017", "state 1", "long 0", "string Marcus")
                .reply("game/15001", "state 1", "int 1", "int 0", "int 11", "int 14", "byte 0", "byte 0", "int 7", "byte 0")
                .start();
        MapView map = MapSteps.open(game);
        MapSteps.tapGarrison(game, map);
        game.click(game.view(R.id.dialog_map_plain_bottom_button7));
        ListView list = (ListView) game.view(R.id.field_army_list);
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.map_field_enter_into_callback).getVisibility());
        int asked = game.sent(15016).size();
        game.click(list.getChildAt(0).findViewById(R.id.map_field_enter_into_callback));
        assertEquals("00000000000002bd", game.sent(19004).get(0));
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.S10075)), 300));
        assertTrue(game.sent(15016).size() > asked);
    }
}
