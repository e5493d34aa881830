/*
 * Tests the get-exp dialog. The button requests the exp item list with mode 7, and the dialog
 * shows the item and the officer's exp, 10/100 from the default entry. The 11002 reply is then
 * swapped to one with exp 60. The item is used with a batch quantity of one, sending 11035 with
 * item, count and officer. The window is expected to show 60/100 and the S611 message. The canned
 * 6 reply supplies the reward-seconds table the dialog reads.
 */
package app.officer.points;

import app.ui.city.officer.Officers;

import android.view.View;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Get exp of an officer's window: the exp items (8007 mode 7); using one (11035) shows the new exp. */
@RunWith(RobolectricTestRunner.class)
public class OfficerExperienceTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void expItemRaisesExperience() throws Exception {
        game = new GameHarness()
                .reply("game/11027", Officers.reply("int 1", Officers.entry(606, "Titus", 7, 2, 30)))
                .reply("game/11002", Officers.reply(Officers.entry(606, "Titus", 7, 2, 30)))
                // 8007: one exp item 41 "Field notes", 5 held
                .reply("game/8007", "state 1", "int 1", "int 41", "int 41", "string Field notes",
                        "string Exp for an officer", "int 0", "int 5", "int 10", "byte 0", "int 0", "int 3600")
                // 6: reward seconds by day, day 3: 7200 (two items' worth)
                .reply("game/6", Officers.reply(Collections.nCopies(22, "byte 0"), "long 0",
                        Collections.nCopies(4, "byte 0"), Collections.nCopies(4, "int 0"), "long 0", "long 0",
                        Collections.nCopies(6, "int 0"), "int 1", "int 3", "int 7200"))
                .start();
        Officers.openWindow(game, "Titus");
        game.click(game.view(R.id.btn_get_exp));
        // Takes the last 8007 sent so earlier ones do not matter. Mode 7 selects the exp items.
        assertEquals(Officers.body(7), game.sent(8007).get(game.sent(8007).size() - 1));
        OfficerExpSpeedupDialog panel = (OfficerExpSpeedupDialog) Officers.top();
        assertTrue(game.shows("Field notes") && game.shows("10/100"));
        // A copy, so setting index 8, the exp field, to 60 leaves the entry used by other replies
        // unchanged.
        List<String> raised = new ArrayList<String>(Officers.entry(606, "Titus", 7, 2, 30));
        raised.set(8, "int 60");
        game.reply("game/11002", Officers.reply(raised));
        View row = panel.listView.getChildAt(0);
        // Pressing use opens a batch choice in the row. batch_use_x1 picks one, which is why 11035
        // carries the count 1 between item 41 and officer 606.
        game.click(row.findViewById(R.id.functional_stockpile_item_button_use));
        game.click(panel.listView.getChildAt(0).findViewById(R.id.batch_use_x1));
        assertEquals(Officers.body(41, 1, 606L), game.sent(11035).get(0));
        // The 60 is shown only once the swapped 11002 reply is fetched after the use, hence the
        // wait.
        assertTrue(game.runUntil(() -> game.shows("60/100"), 30));
        assertTrue(game.shows(game.activity.getString(R.string.nv01s611)));
    }
}
