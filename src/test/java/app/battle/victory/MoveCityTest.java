/*
 * Drives the city-move window through a harness that answers each server request with scripted
 * replies and records every body the game sends, keyed by request number. The first pass picks an
 * area row, applies the move, confirms the cost prompt and checks both the 2025 body and the scene
 * that follows. The test then returns to the city scene and reopens the same panel to try the two
 * senior tabs. The second senior tab is fed an invalid X to show that it adds no request. The
 * shared `game` field carries the harness from the test to tearDown.
 */
package app.battle.victory;

import android.view.View;

import app.battle.map.CitySteps;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Moving the city from the city window: to a chosen area for diamonds (2025, then the map at the
 * new place), and the senior move to typed coordinates (2004).
 */
@RunWith(RobolectricTestRunner.class)
public class MoveCityTest {
    /**
     * Set by the test itself; tearDown stops it after each run.
     */
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void movesCity() throws Exception {
        // The last 1005 value, 321, is the diamond balance the cost prompt shows beside the 200
        // cost from the 15013 reply.
        game = new GameHarness()
                .reply("game/1005", "state 1", "long 77", "int 5", "int 0", "int 321")
                .reply("game/2001", "state 1", "byte 0", "byte 0", "int 1",
                        "long 77", "string Fort Alder", "int 12", "int 34")
                // 15013: areas 3 (12 cities, 40% captured) and 5; no free move; a move costs 200
                .reply("game/15013", "state 1", "int 2", "int 3", "int 12", "int 40", "int 5", "int 7", "int 0",
                        "int 0", "int 200")
                .start();
        game.click(MainSceneUi.getInstance().cityView.iconButton);
        game.click(game.view(R.id.btn_move_city));
        CityTabPanel panel = (CityTabPanel) game.activity.windowManager.getCurrentWindow();
        View row = CitySteps.text(game.decor(), game.activity.getString(R.string.S11594));
        // Climbs from the label's text view through its parents until one holds a radio button;
        // that ancestor is the area's row.
        while (row.findViewById(R.id.radio_btn) == null) {
            row = (View) row.getParent();
        }
        game.click(row.findViewById(R.id.radio_btn));
        game.click(game.view(R.id.apply_button_a));
        assertTrue(game.shows(game.activity.getString(R.string.nv01s308, 200,
                game.activity.getString(R.string.nv01s307), 321)));
        // Two OK presses come before 2025 goes out; the next check expects exactly one body.
        CitySteps.ok(game);
        CitySteps.ok(game);
        assertEquals(Arrays.asList("00000003"), game.sent(2025));
        assertEquals(2, game.activity.getCurrentScene().getType());
        // Back to the city scene so the city icon button exists again for the second pass.
        game.activity.showCityScene();
        game.click(MainSceneUi.getInstance().cityView.iconButton);
        game.click(game.view(R.id.btn_move_city));
        panel = (CityTabPanel) game.activity.windowManager.getCurrentWindow();
        // Page 1 of the move panel is the senior free move, with its own X and Y inputs.
        game.click(panel.getPage(1).tabItemView);
        SeniorMoveFreeDialog senior = (SeniorMoveFreeDialog) panel.getCurrentPage();
        senior.posXInput.setText("40");
        senior.posYInput.setText("52");
        game.click(senior.getBottomView().findViewById(R.id.apply_button_a));
        // One 2004 body, built from the typed 40 and 52.
        assertEquals(Arrays.asList("010000002800000034"), game.sent(2004));

        // A lone minus sign typed as X in the paid move is refused; nothing more is sent.
        game.click(panel.getPage(2).tabItemView);
        SeniorMoveCostDialog cost = (SeniorMoveCostDialog) panel.getCurrentPage();
        cost.posXInput.setText("-");
        cost.posYInput.setText("52");
        game.click(cost.getBottomView().findViewById(R.id.apply_button_a));
        // The 2004 count is still one, so the paid tab sent nothing for the lone minus sign.
        assertEquals(1, game.sent(2004).size());
    }
}
