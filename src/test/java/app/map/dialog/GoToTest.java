/*
 * Each call to goTo opens the position dialog and clicks one of its buttons. It then waits until
 * the map's current tile equals the target and a new 15001 request has gone out. The three jumps
 * run in order: a typed place, the own city, then the legion capital. The 14008 reply supplies
 * legion 9 and the 14010 reply supplies the capital at 5,6.
 */
package app.map.dialog;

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
 * From the map position button the player goes to a typed place (20,22), back to the own city
 * (12,14), then to the legion capital (legion 9, whose capital 14010 puts at 5,6).
 */
@RunWith(RobolectricTestRunner.class)
public class GoToTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /**
     * Only the move-to-target button reads typed coordinates. For the other buttons, x and y serve
     * only as the tile the map is expected to reach.
     */
    private void goTo(MapView map, int button, int x, int y) throws Exception {
        game.click(game.view(R.id.map_position_button));
        if (button == R.id.dialog_map_button_move_to_target) {
            ((EditText) game.view(R.id.location_x_edittext)).setText("" + x);
            ((EditText) game.view(R.id.location_y_edittext)).setText("" + y);
        }
        // Counting the 15001 requests before the click means the later wait succeeds only on a
        // request sent by this jump, not by an earlier one.
        int asked = game.sent(15001).size();
        game.click(game.view(button));
        assertTrue(game.runUntil(() -> map.currentTileX == x && map.currentTileY == y, 300));
        assertTrue(game.runUntil(() -> game.sent(15001).size() > asked, 300));
    }

    @Test
    public void goTo() throws Exception {
        game = MapSteps.game()
                .reply("game/14008", "state 1", "int 9")
                .reply("game/14010", "state 1", "string Iron Legion", "int 5", "int 6")
                .start();
        MapView map = MapSteps.open(game);
        goTo(map, R.id.dialog_map_button_move_to_target, 20, 22);
        goTo(map, R.id.dialog_map_button_mycity, 12, 14);
        goTo(map, R.id.dialog_map_button_legion_capital, 5, 6);
        // The most recent 14010 body is the legion id 9 from the 14008 reply, as four bytes.
        assertEquals("00000009", game.sent(14010).get(game.sent(14010).size() - 1));
    }
}
