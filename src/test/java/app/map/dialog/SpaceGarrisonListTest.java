/*
 * Scripts the own space at 11,14 along with the player's name for the garrison rows. The test
 * opens the garrison from the tile panel. It then checks the 15011 body sent by that click, the
 * two armies listed, and that the dispatch button exists.
 */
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
 * The player taps the own space at 11,14 and opens its garrison: 15011 carries the place, and the
 * list shows both armies there, with the dispatch button (fewer than 10).
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceGarrisonListTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void garrisonList() throws Exception {
        game = MapSteps.game()
                .reply("game/1017", "state 1", "long 0", "string Marcus")
                .reply("game/15001", "state 1", "int 1", "int 0", "int 11", "int 14", "byte 0", "byte 0", "int 7", "byte 0")
                .start();
        MapView map = MapSteps.open(game);
        MapSteps.tapGarrison(game, map);
        // The 15011 requests are counted before the click, so get(asked) reads exactly the request
        // this click sends.
        int asked = game.sent(15011).size();
        game.click(game.view(R.id.dialog_map_plain_bottom_button7));
        // The body is 11 (0x0b) and 14 (0x0e) as two four-byte ints.
        assertEquals("0000000b0000000e", game.sent(15011).get(asked));
        assertTrue(game.shows("3rd Army(Own)"));
        assertTrue(game.shows("Hale"));
        // A non-null view here means the dispatch button was laid out in the garrison list.
        assertTrue(game.view(R.id.map_field_enter_into_dispatch) != null);
    }
}
