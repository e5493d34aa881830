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
 * The player taps the city at 13,14, marks it with the second mark (Attack) under the first big
 * mark and saves: 5060 carries the place and both mark names, and the panel closes. Once 5062
 * lists the mark, the panel on that place sends 5061.
 */
@RunWith(RobolectricTestRunner.class)
public class MapMarkTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void mark() throws Exception {
        // message 6: 22 flags, block time, 4 flags, 4 ints, 2 times, no rewards, images or
        // flags, then the six marks and the six big marks
        java.util.List<String> settings = new java.util.ArrayList<String>(java.util.Collections.nCopies(28, "byte 0"));
        settings.set(0, "state 1");
        settings.set(23, "long 0");
        settings.addAll(java.util.Arrays.asList("int 0", "int 0", "int 0", "int 0", "long 0", "long 0", "int 0",
                "int 0", "int 0", "int 6", "string Rally", "string Attack", "string Defend", "string Scout",
                "string Hold", "string Avoid", "int 6", "string b1", "string b2", "string b3", "string b4", "string b5",
                "string b6"));
        game = MapSteps.game().reply("game/6", settings.toArray(new String[0]))
                // the server then pushes that the marks changed (26014), and 5062 lists the mark
                .reply("game/5060", "state 1", "push 26014").start();
        game.reply("game/5062", "state 1", "int 1", "int 13", "int 14", "string b1", "string Attack", "long 0");
        MapView map = MapSteps.open(game);
        MapSteps.tapPlayer(game, map, 0);
        game.click(game.view(R.id.map_tag));
        game.view(R.id.mark_text_2).findViewById(R.id.flag_btn).performClick();
        game.click(game.view(R.id.btn_save));
        assertEquals("0000000d0000000e" + "000641747461636b" + "00026231", game.sent(5060).get(0));
        assertTrue(game.runUntil(() -> game.view(R.id.btn_save) == null && !game.sent(5062).isEmpty(), 300));
        // on the marked place the panel's first button sends 5061 with the place
        game.activity.windowManager.closeAllWindows();
        MapSteps.tapPlayer(game, map, 0);
        game.click(game.view(R.id.map_tag));
        game.click(game.view(R.id.btn_save));
        assertEquals("0000000d0000000e", game.sent(5061).get(0));
    }
}
