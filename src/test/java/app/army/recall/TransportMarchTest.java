package app.army.recall;

import android.widget.SeekBar;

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
 * The player taps the allied city at 13,14, sends it 20 riflemen with 300 food: 19003 carries the
 * target, layer 2, the troops and the food.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportMarchTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void transport() throws Exception {
        // the riflemen carry 100 each; 1200 food in store
        game = MapSteps.troops(MapSteps.game())
                .reply("game/3007", "state 1", "int 1", "int 1", "string Rifles", "int 10", "double 1", "double 100")
                .reply("game/2026", "state 1", "int 1200", "int 3400", "int 560", "int 78", "int 9000")
                .reply("game/19003", "state 1", "byte 0")
                .start();
        MapView map = MapSteps.open(game);
        MapSteps.tapPlayer(game, map, 128);
        game.click(game.view(R.id.dialog_map_plain_bottom_button10));
        assertTrue(game.runUntil(() -> game.view(R.id.dialog_map_expedition_army_list_item_linearlayout_seekbar_army_amount) != null, 300));
        MapSteps.find(game.decor(), SeekBar.class).setProgress(20);
        game.click(game.view(R.id.dialog_map_expedition_bottom_button_carry_resource));
        MapSteps.find(game.view(R.id.llayout_food_seekbar_layout), SeekBar.class).setProgress(300);
        game.click(game.view(R.id.dialog_map_expedition_carry_res_bottom_button_execute));
        game.click(game.view(R.id.dialog_map_expedition_bottom_button_execute_command));
        // to 13,14, no place, layer 2, no officer, id -1, flags 0, one row (unit 1 x 20), 300 food
        // carried, no horn, first send
        assertEquals("0000000d0000000effffffff02" + "ff".repeat(16) + "00".repeat(8) + "0101" + "00000014"
                + "000000000000012c" + "00".repeat(40) + "ffffffff00", game.sent(19003).get(0));
        // sent: the dialog closes, the toast says so, and the alarms and armies are asked for again
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.nv01s069)), 300));
        assertEquals(null, game.view(R.id.dialog_map_expedition_bottom_button_execute_command));
        assertEquals(1, game.sent(20001).size());
    }
}
