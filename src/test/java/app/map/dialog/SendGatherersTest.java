package app.map.dialog;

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
 * The player taps the own ore field at 12,15, opens it and sends the army Varro to gather: 15007
 * carries the field id and the army id, and the field is asked for again.
 */
@RunWith(RobolectricTestRunner.class)
public class SendGatherersTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void sendGatherers() throws Exception {
        game = MapSteps.game()
                .reply("game/15001", "state 1", "int 1", "int 5", "int 12", "int 15", "byte 0", "string Ore Hill",
                        "byte 1", "int 3", "byte 0", "int 0", "byte 0")
                .reply("game/15002", MapSteps.field(32))
                // the field (id 3301) and one army that can go, Varro (id 901, load 500)
                .reply("game/15016", "state 1", "string", "string Ore Hill", "int 12", "int 15", "int 3301", "int 3",
                        "byte 0", "int 0", "string", "int 0", "int 0", "double 1", "byte 0", "int 0", "int 1",
                        "long 901", "string Varro", "int 0", "byte 0", "string", "int 0", "int 0", "int 12", "int 500",
                        "long 0", "byte 1")
                .start();
        MapView map = MapSteps.open(game);
        game.runUntil(() -> !map.mapObjects.isEmpty(), 300);
        MapSteps.tap(game, map, 12, 15);
        game.click(game.view(R.id.dialog_map_plain_bottom_button7));
        game.click(game.view(R.id.map_field_collection_btn));
        int asked = game.sent(15016).size();
        MapSteps.clickText(game, "Varro");
        assertEquals("00000ce50000000000000385", game.sent(15007).get(0));
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.S11073)), 300));
        assertTrue(game.sent(15016).size() > asked);
    }
}
