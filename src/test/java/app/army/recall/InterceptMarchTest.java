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
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The player taps an enemy march (13,11 to 13,17) passing the city and intercepts it with Varro
 * and 20 fast riflemen: 19011 asks for the march, 19012 carries it, the officer and the troops.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterceptMarchTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void intercept() throws Exception {
        game = MapSteps.game()
                // enemy march 501, phase 4, can be ambushed, 240 of 300 s left
                .reply("game/15015", "state 1", "int 1", "long 501", "long 601", "long 0", "long 0", "string Raider",
                        "string", "string", "string", "byte 4", "byte 0", "byte 0", "byte 0", "byte 0", "byte 0", "byte 0",
                        "byte 0", "int 100", "int 0", "int 0", "int 13", "int 11", "int 13", "int 17", "int 13", "int 11",
                        "int 13", "int 17", "long 0", "long 0", "long 300000", "long 300", "long 300", "long 240", "long 240")
                .reply("game/19011", "state 1", "int 1", "int 1", "int 50")
                // riflemen of speed 5000; time factor 1
                .reply("game/3007", "state 1", "int 1", "int 1", "string Rifles", "int 5000", "double 1", "double 0")
                .reply("game/19001", "state 1", "int 0", "int 0", "int 0", "double 0", "double 0", "double 1")
                .reply("game/11027", MapSteps.OFFICER)
                .reply("game/19012", "state 1", "byte 0")
                .start();
        MapView map = MapSteps.open(game);
        MapSteps.tapLine(game, map);
        game.click(game.view(R.id.ambush));
        assertEquals("00000000000001f5", game.sent(19011).get(0));
        assertTrue(game.runUntil(() -> game.view(R.id.img_officer_icon) != null, 300));
        MapSteps.find(game.decor(), SeekBar.class).setProgress(20);
        game.click(game.view(R.id.img_officer_icon));
        MapSteps.clickText(game, "Varro");
        game.click(game.view(R.id.dialog_map_expedition_bottom_button_execute_command));
        // the march, officer 901, no horn, one row (unit 1 x 20), first send
        assertEquals("00000000000001f5" + "0000000000000385" + "ffffffff" + "01" + "01" + "00000014" + "00",
                game.sent(19012).get(0));
        assertTrue(game.runUntil(() -> game.view(R.id.img_officer_icon) == null, 300));
    }
}
