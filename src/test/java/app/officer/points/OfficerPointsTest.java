/*
 * Tests the points page. The officer starts with 5 free points and military 40. Two presses of the
 * military add button show 42 locally before anything is sent. Use then sends 11009 with the
 * distribution, and the swapped 11002 reply makes the page show 3 free points. The talent button,
 * once confirmed, sends 11059 with the talent item 88 listed by the 8005 reply, and the page is
 * expected to show the talent raised. The canned 6 reply supplies the talent level limit.
 */
package app.officer.points;

import app.ui.city.officer.Officers;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The points page: free points go to military (11009), and a talent item adds a talent level (11059). */
@RunWith(RobolectricTestRunner.class)
public class OfficerPointsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** 11002 of officer 609 with free points and military, one talent "Valor" +2 (item 88). */
    private static String[] officer(int free, int military) {
        // Military fills the entry's last argument. The free points follow five zero ints, and one
        // talent "Valor" with value 2 and item 88 closes the reply.
        return Officers.reply(Officers.entry(609, "Flavia", 10, 3, military), Collections.nCopies(5, "int 0"),
                "int " + free, "int 0", "long 0", "int 0", "int 1", "string Valor", "double 2", "int 88");
    }

    @Test
    public void pointsAndTalentAreSpent() throws Exception {
        game = new GameHarness()
                .reply("game/11027", Officers.reply("int 1", Officers.entry(609, "Flavia", 10, 3, 40)))
                .reply("game/11002", officer(5, 40))
                .reply("game/8005", Officers.reply("int 1", Officers.item(1, 88, "Valor seal", 2)))
                // 6: talent level limit 10
                .reply("game/6", Officers.reply(Collections.nCopies(22, "byte 0"), "long 0",
                        Collections.nCopies(4, "byte 0"), "int 0", "int 10"))
                .start();
        Officers.openWindow(game, "Flavia");
        game.click(game.view(R.id.officer_button_wash));
        OfficerPointsPage page = (OfficerPointsPage) Officers.top();
        assertEquals("5", page.pointText.getText().toString());
        game.click(page.militaryAddButton);
        game.click(page.militaryAddButton);
        assertEquals("42", page.militaryText.getText().toString());
        // Swapped before use so the reload after 11009 reports 3 free points and military 42.
        game.reply("game/11002", officer(3, 42));
        game.click(page.useButton);
        // The 2 points are sent in the middle of the three fields after the officer id; the other
        // two stay 0.
        assertEquals(Officers.body(609L, 0, 2, 0), game.sent(11009).get(0));
        assertTrue(game.runUntil(() -> page.pointText.getText().toString().equals("3"), 30));
        // Set before clicking, because confirming the talent sends 11059 and the page updates from
        // this reply.
        game.reply("game/11059", "state 1", "int 1", "int 8", "int 88");
        game.click(page.talentButton);
        Officers.ok(game);
        assertEquals(Officers.body(609L, 88), game.sent(11059).get(0));
        assertTrue(game.runUntil(() -> game.shows("Flavia+1") && game.shows("8"), 30));
    }
}
