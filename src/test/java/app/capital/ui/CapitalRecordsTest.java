/*
 * Walks the world L capital's records tab: the record list, one record's detail, the filter list
 * and an alert's army. CapitalSteps builds and opens the capital, and tab 4 must be a CapTabPage
 * whose first 20008 request asks for kind 0. The row arrow asks for detail 20009 with the record
 * id 3001, and the officer button sends 20010 and shows a MoveListPage. The 20008 reply is then
 * replaced with alert data before tab 4 is tapped again. So the second load lists alert 4001, and
 * tapping its place sends 14017 with that id.
 */
package app.capital.ui;

import app.legion.scene.CapitalSteps;
import app.union.ui.UnionSteps;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * World L: the capital records (relocation: 20008 three times): a record's detail (20009), a
 * filter (20010), an alert's army (14017).
 */
@RunWith(RobolectricTestRunner.class)
public class CapitalRecordsTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void browsesRecords() throws Exception {
        // 20008 records (0): page 1 of 1, one (id, type 0, name, title, time, source, target, text, code)
        game = CapitalSteps.capital(new GameHarness(), 4)
                .reply("game/20008", "state 1", "byte 0", "int 1", "int 1", "int 1", "long 3001",
                        "byte 0", "string", "string", "string 2024-01-01 10:00", "string",
                        "string Fort Alder", "string", "int 0")
                .reply("game/20009", "state 1", "string Move report", "string Moved").start();
        CapitalSteps.open(game);
        assertTrue(CapitalSteps.tap(game, 4) instanceof CapTabPage);
        // UnionSteps.body builds the expected first 20008 body from kind 0, 10 and 0.
        assertEquals(UnionSteps.body((byte) 0, (byte) 10, 0), game.sent(20008).get(0));
        // The reply's "2024-01-01 10:00" is shown split across two lines.
        UnionSteps.shows(game, "2024-01-01\n10:00");
        game.click(UnionSteps.inRow(game, "2024-01-01\n10:00", R.id.cap_move_arrow));
        // The detail request carries record id 3001 from the 20008 reply.
        assertEquals(UnionSteps.body((byte) 0, 3001L), game.sent(20009).get(0));
        assertTrue(UnionSteps.current() instanceof CapMoveDetailPage);
        game.click(game.activity.windowManager.backButton);
        game.click(game.view(R.id.btn_officer));
        assertEquals(UnionSteps.body((byte) 1, (byte) 10, 1), game.sent(20010).get(0));
        assertTrue(UnionSteps.current() instanceof MoveListPage);
        // The reply is swapped only after leaving, so the next 20008 request gets the alert list.
        game.click(game.activity.windowManager.exitButton);
        // alerts (1): page 1 of 1, one (id, type, kind 0, state 0, name, text, values, version
        // 50, place, code, count, times, open)
        game.reply("game/20008", "state 1", "byte 1", "int 1", "int 1", "int 1", "long 4001", "byte 0",
                "byte 0", "byte 0", "string", "string", "int 0", "int 0", "byte 50", "string Oak Hold",
                "int 3", "int 5", "long 0", "long 0", "long 0", "byte 0");
        CapitalSteps.tap(game, 4);
        UnionSteps.tab(game, 1);
        // The place shows as its name with "[x,y]" built from 3 and 5.
        UnionSteps.shows(game, "Oak Hold[3,5]");
        UnionSteps.clickText(game, "Oak Hold[3,5]");
        // 14017 carries the alert's id, 4001.
        assertEquals(UnionSteps.body(4001L), game.sent(14017).get(0));
    }
}
