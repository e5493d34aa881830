/*
 * Drives a private share from a tapped map city. The harness answers 6002 with a player id, and
 * the test checks the lookup body, waits for the 6007 send and then for the success toast. The
 * name is typed and the channel checked before confirm, because 6002 only appears in the sent list
 * after confirm.
 */
package app.battle.dialog;

import android.widget.CheckBox;
import android.widget.EditText;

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
 * The player taps the city at 13,14 and shares it privately with Hale as a target to attack: 6002
 * finds Hale, 6007 sends Hale the coordinate code "#13,14$1".
 */
@RunWith(RobolectricTestRunner.class)
public class ShareCoordinatesTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void share() throws Exception {
        game = MapSteps.game().reply("game/6002", "state 1", "long 555").start();
        MapView map = MapSteps.open(game);
        MapSteps.tapPlayer(game, map, 0);
        game.click(game.view(R.id.map_share));
        // performClick only calls the listener; unlike game.click it does not move the looper on.
        game.view(R.id.coordinate_share_attack).performClick();
        ((EditText) game.view(R.id.private_name)).setText("Hale");
        // The test never touches the channel, so it relies on private being checked by default.
        assertTrue(((CheckBox) game.view(R.id.channel_private)).isChecked());
        game.click(game.view(R.id.share_confirm));
        assertEquals("000448616c65", game.sent(6002).get(0));
        // 6007 goes out only after the 6002 answer arrives, so the test polls for it (limit 300)
        // instead of reading it at once.
        assertTrue(game.runUntil(() -> !game.sent(6007).isEmpty(), 300));
        assertEquals("000000000000022b" + "00082331332c31342431", game.sent(6007).get(0));
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.nv01s790)), 300));
    }
}
