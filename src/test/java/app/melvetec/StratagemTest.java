package app.melvetec;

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
 * The player taps the city at 13,14, opens the stratagems (23001), picks the officer Varro and
 * uses Fog on it, confirmed: 23004 carries the stratagem kind, the place and the officer.
 */
@RunWith(RobolectricTestRunner.class)
public class StratagemTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void stratagem() throws Exception {
        game = MapSteps.game()
                // 3 flares; Fog (id 301, kind 5, one flare, up to 100, officer level 1), usable
                .reply("game/23001", "state 1", "int 3", "int 1", "int 301", "int 2", "int 5", "string Fog", "int 1",
                        "string 100", "string 1", "string Hides %s troops", "string", "int 1", "byte 1")
                .reply("game/11027", MapSteps.OFFICER)
                .start();
        MapView map = MapSteps.open(game);
        MapSteps.tapPlayer(game, map, 8);
        game.click(game.view(R.id.dialog_map_plain_bottom_melvetec));
        assertEquals("00000001" + "0000000d0000000e" + "0000000000000000", game.sent(23001).get(0));
        assertTrue(game.shows("Fog"));
        game.click(game.view(R.id.officer_image));
        MapSteps.clickText(game, "Varro");
        assertTrue(game.runUntil(() -> game.view(R.id.btn_use_melvetec).isEnabled(), 300));
        game.click(game.view(R.id.btn_use_melvetec));
        MapSteps.clickText(game, game.activity.getString(R.string.S10085));
        assertEquals("00000005" + "0000000d0000000e" + "0000000000000385", game.sent(23004).get(0));
    }
}
