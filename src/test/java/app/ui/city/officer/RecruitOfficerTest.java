/*
 * Drives the officer hall against canned server replies. The harness answers 2026 and 11001, the
 * siege action opens the hall, and tapping the first listed officer opens his info panel. Its
 * recruit button must then send 11004 carrying his id as a single long. Replies are registered
 * before start(), and the harness built here is stopped after the test.
 */
package app.ui.city.officer;

import app.net2.buffer.PacketBuffer;
import app.ui.screen.military.SiegeAction;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victory.activity.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Officer hall: the hire list (11001) shows an officer; hiring him sends his id (11004). */
@RunWith(RobolectricTestRunner.class)
public class RecruitOfficerTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void hiresTheChosenOfficer() throws Exception {
        game = new GameHarness()
                // 2026: gold stored 9000
                .reply("game/2026", "state 1", "int 0", "int 0", "int 0", "int 0", "int 9000")
                // 11001: refreshes 0 of 3, item, no mail, one officer costing 800
                .reply("game/11001", Officers.reply("int 0", "int 3", "int 0", "string", "string",
                        "int 0", "int 1", Officers.entry(501, "Varro", 3, 2, 40), "int 800"))
                .start();
        GameActivity a = game.activity;
        // the officer hall's enter button (building type 10)
        new SiegeAction().execute();
        // The hall opens asynchronously, so the harness is pumped until the current window is an
        // OfficerPanel, up to a limit of 50; if that never happens runUntil returns false and the
        // assertion fails.
        assertTrue(game.runUntil(() -> a.windowManager.getCurrentWindow() instanceof OfficerPanel, 50));
        game.click(((OfficerPanel) a.windowManager.getCurrentWindow()).findItemView(0));
        OfficerInfoPanel info = (OfficerInfoPanel) a.windowManager.getCurrentWindow();
        // The info panel must show the name and the 800 cost taken from the 11001 entry.
        assertTrue(game.shows("Varro") && game.shows("800"));
        game.click(info.recruitButton);
        // The expected body is built with the client's own PacketBuffer: writeLong(501) encodes
        // the officer id as a long, and its hex must equal the first 11004 request sent.
        PacketBuffer body = new PacketBuffer();
        body.writeLong(501);
        assertEquals(GameHarness.hex(body), game.sent(11004).get(0));
        // After the hire, the string S10977 must be on screen.
        assertTrue(game.shows(a.getString(com.belleria.war2victorylib.R.string.S10977)));
    }
}
