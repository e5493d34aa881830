/*
 * Sets Gaius's exp, index 8 of the entry, to 100 so the window offers the upgrade. The 11002 reply
 * is swapped before the click to a level 8 entry with default exp. After 11007, which carries the
 * officer id and flag 0, the window should show 10/100 and the level label followed by 8.
 */
package app.officer.points;

import app.ui.city.officer.Officers;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An officer with full exp levels up (11007), and his window shows the new level (11002). */
@RunWith(RobolectricTestRunner.class)
public class OfficerLevelUpTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void fullExpLevelsUp() throws Exception {
        List<String> full = new ArrayList<String>(Officers.entry(607, "Gaius", 7, 2, 30));
        full.set(8, "int 100");
        game = new GameHarness()
                .reply("game/11027", Officers.reply("int 1", Officers.entry(607, "Gaius", 7, 2, 30))).reply("game/11002", Officers.reply(full)).start();
        Officers.openWindow(game, "Gaius");
        // Must precede the click, since the refresh after 11007 reads this reply.
        game.reply("game/11002", Officers.reply(Officers.entry(607, "Gaius", 8, 2, 30)));
        game.click(game.view(R.id.btn_upgrade));
        assertEquals(Officers.body(607L, (byte) 0), game.sent(11007).get(0));
        assertTrue(game.runUntil(() -> game.shows("10/100"), 30));
        assertTrue(game.shows(game.activity.getString(R.string.lv) + 8));
    }
}
