/*
 * Scripts Brenna's city at 13,14 through one 15002 reply and gives canned answers for the locate
 * (1012), profile (24002) and union (5033) requests. The test clicks each tile action in turn and
 * checks the clipboard or the request body. The map is tapped again before the second look button,
 * because closing the windows removes the panel.
 */
package app.map.dialog;

import android.content.ClipboardManager;
import android.content.Context;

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
 * The player taps Brenna's city (player 4242, union Oaks, title Duke 42) and uses its actions: copy
 * the union name, the profile (24002), the title's union (5033) and button8 (1012).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTileActionsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void playerActions() throws Exception {
        // The 15002 reply carries the union Oaks, the player id 4242, and the title int 42 paired
        // with the name Duke.
        game = MapSteps.game()
                .reply("game/15002", "state 1", "int 1", "byte 0", "byte 0", "byte 0", "string Brenna", "long 0",
                        "string Oaks", "long 4242", "long 0", "string Brenna", "int 0", "byte 1", "int 42", "string Duke",
                        "byte 0", "byte 0", "byte 0", "byte 0", "byte 0", "int 16")
                .reply("game/1012", "state 1", "byte 0")
                .reply("game/24002", "state 1", "long 4242", "string Brenna")
                .reply("game/5033", "state 1", "string Oaks")
                .start();
        MapView map = MapSteps.open(game);
        game.runUntil(() -> !map.mapObjects.isEmpty(), 300);
        MapSteps.tap(game, map, 13, 14);
        game.click(game.view(R.id.copy_name));
        ClipboardManager clip = (ClipboardManager) game.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // copy_name places the union name, not the player name, on the clipboard.
        assertEquals("Oaks", clip.getPrimaryClip().getItemAt(0).getText().toString());
        game.click(game.view(R.id.dialog_map_plain_bottom_button8));
        // 0x1092 is 4242, the player id, as eight bytes followed by one zero byte.
        assertEquals("000000000000109200", game.sent(1012).get(0));
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.S11022)), 300));
        game.click(game.view(R.id.dialog_map_occupiedzon_look1));
        // The profile request sends the same eight-byte player id, without the trailing byte.
        assertEquals("0000000000001092", game.sent(24002).get(0));
        assertTrue(game.shows("Brenna"));
        // Closing the windows also closes the tile panel, so the tile is tapped again to reach the
        // second look button.
        game.activity.windowManager.closeAllWindows();
        MapSteps.tap(game, map, 13, 14);
        game.click(game.view(R.id.dialog_map_occupiedzon_look2));
        // 5033 receives 42 (0x2a), the int paired with the Duke title in the 15002 reply.
        assertEquals("0000002a", game.sent(5033).get(0));
        assertTrue(game.shows("Oaks"));
    }
}
