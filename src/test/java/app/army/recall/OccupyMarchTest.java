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
 * The player taps the city at 13,14, occupies it, picks the officer Varro and sends 20 riflemen:
 * 19003 carries the target, layer 1, the officer and the troops.
 */
@RunWith(RobolectricTestRunner.class)
public class OccupyMarchTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void occupy() throws Exception {
        game = MapSteps.troops(MapSteps.game())
                .reply("game/19003", "state 1", "byte 0")
                .reply("game/11027", MapSteps.OFFICER)
                .start();
        MapView map = MapSteps.open(game);
        MapSteps.tapPlayer(game, map, 4);
        game.click(game.view(R.id.dialog_map_plain_bottom_button4));
        assertTrue(game.runUntil(() -> game.view(R.id.dialog_map_expedition_army_list_item_linearlayout_seekbar_army_amount) != null, 300));
        MapSteps.find(game.decor(), SeekBar.class).setProgress(20);
        // no officer yet: the march cannot go
        assertTrue(!game.view(R.id.dialog_map_expedition_bottom_button_execute_command).isEnabled());
        game.click(game.view(R.id.img_officer_icon));
        MapSteps.clickText(game, "Varro");
        game.click(game.view(R.id.dialog_map_expedition_bottom_button_execute_command));
        // to 13,14, no place, layer 1, officer 901, id -1, flags 0, one row (unit 1 x 20), nothing
        // carried, no horn, first send
        assertEquals("0000000d0000000effffffff01" + "0000000000000385" + "ff".repeat(8) + "00".repeat(8) + "0101" + "00000014"
                + "00".repeat(48) + "ffffffff00", game.sent(19003).get(0));
        // sent: the dialog closes, the toast says so, and the alarms and armies are asked for again
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.nv01s069)), 300));
        assertEquals(null, game.view(R.id.dialog_map_expedition_bottom_button_execute_command));
        assertEquals(1, game.sent(20001).size());
    }
}
