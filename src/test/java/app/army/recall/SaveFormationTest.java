package app.army.recall;

import android.widget.SeekBar;

import app.battle.map.MapSteps;
import app.battle.map.MapView;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The player taps the city at 13,14 to attack it, takes formation slot 1, picks the officer Varro
 * and 20 riflemen and saves the slot: 2029 carries the formations (also kept in the preferences),
 * with the slots the server kept (2030). An empty slot is not saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveFormationTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void saveFormation() throws Exception {
        game = MapSteps.troops(MapSteps.game())
                .reply("game/11027", MapSteps.OFFICER)
                // 2030: the formations the server keeps (slot 2 here, and another city's slot 1)
                .reply("game/2030", "state 1", "string {\"city_id_77\":{\"f_2_saved\":true,\"f_2_officer_id\":0,"
                        + "\"f_2army_1\":5},\"city_id_5\":{\"f_1_saved\":true}}")
                .start();
        MapView map = MapSteps.open(game);
        MapSteps.tapPlayer(game, map, 2);
        game.click(game.view(R.id.dialog_map_plain_bottom_button3));
        assertTrue(game.runUntil(() -> game.view(R.id.dialog_map_expedition_army_list_item_linearlayout_seekbar_army_amount) != null, 300));
        game.view(R.id.formation_1).performClick();
        game.view(R.id.dialog_map_expedition_bottom_button_save_formation).performClick();
        assertTrue(game.shows(game.activity.getString(R.string.nv01s986)));
        MapSteps.find(game.decor(), SeekBar.class).setProgress(20);
        game.click(game.view(R.id.img_officer_icon));
        MapSteps.clickText(game, "Varro");
        game.view(R.id.dialog_map_expedition_bottom_button_save_formation).performClick();
        assertTrue(game.shows(game.activity.getString(R.string.nv01s983)));
        game.run(20);
        String hex = game.sent(2029).get(0);
        byte[] body = new byte[hex.length() / 2 - 2];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) Integer.parseInt(hex.substring(4 + 2 * i, 6 + 2 * i), 16);
        }
        JSONObject saved = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        JSONObject slot = saved.getJSONObject("city_id_77");
        assertEquals(901L, slot.getLongValue("f_1_officer_id"));
        assertEquals(20, slot.getIntValue("f_1army_1"));
        assertTrue(slot.getBooleanValue("f_1_saved"));
        // the slots the server kept stay (nothing was stored on the device before)
        assertEquals(5, slot.getIntValue("f_2army_1"));
        assertTrue(saved.getJSONObject("city_id_5").getBooleanValue("f_1_saved"));
    }
}
