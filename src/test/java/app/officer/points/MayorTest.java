/*
 * Exercises the mayor button as a toggle. The first click appoints (11010) and the second removes
 * (11011), each followed by an officer list reload (11027). The button text switches between
 * S10079 and S09916. A final appointment is answered with state 0 to check that the loading
 * overlay is hidden after a refusal.
 */
package app.officer.points;

import app.ui.city.officer.Officers;

import android.widget.Button;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The mayor button of an officer's window: appoint (11010), then remove (11011), each then 11027;
 * a refused 11010 hides the loading overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class MayorTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void mayorIsRemovedAndAppointed() throws Exception {
        game = new GameHarness()
                .reply("game/11027", Officers.reply("int 1", Officers.entry(603, "Livia", 15, 3, 45)))
                .reply("game/11002", Officers.reply(Officers.entry(603, "Livia", 15, 3, 45)))
                .start();
        Officers.openWindow(game, "Livia");
        Button mayor = (Button) game.view(R.id.officer_appointed_mayor);
        assertEquals(game.activity.getString(R.string.S10079), mayor.getText().toString());
        // Counting before the click lets the next check prove exactly one extra 11027, however
        // many were sent while opening the window.
        int lists = game.sent(11027).size();
        game.click(mayor);
        assertEquals(Officers.body(603L), game.sent(11010).get(0));
        assertEquals(lists + 1, game.sent(11027).size());
        // While appointed the button reads S09916. Before appointing and after removal it reads
        // S10079.
        assertEquals(game.activity.getString(R.string.S09916), mayor.getText().toString());
        game.click(mayor);
        assertEquals(Officers.body(603L), game.sent(11011).get(0));
        assertEquals(game.activity.getString(R.string.S10079), mayor.getText().toString());
        // A refused appointment hides the loading overlay again
        game.reply("game/11010", "state 0");
        // The text is back to S10079 after the removal, so this third click appoints again. It now
        // gets the refused reply set just above.
        game.click(mayor);
        assertFalse(game.activity.isLoadingVisible());
    }
}
