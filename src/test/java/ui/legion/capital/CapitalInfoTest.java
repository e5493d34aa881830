package ui.legion.capital;

import app.legion.scene.CapitalSteps;
import app.ui.mainscene.MainSceneUi;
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
 * Job 106 (capital info) and world L: in the capital, the city header opens the capital window
 * (14013): storage, officers, armies and forts.
 */
@RunWith(RobolectricTestRunner.class)
public class CapitalInfoTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void showsCapital() throws Exception {
        // 14013: five stock/limit pairs; one officer (id, name, amount, level, quality, state,
        // stars, military, knowledge, logistics); one army (id, count); one fort (id, name, kind,
        // held, size, icon, text, no members)
        game = CapitalSteps.capital(new GameHarness())
                .reply("game/14013", "state 1", "long 1111", "long 2222", "long 3333", "long 4444",
                        "long 5", "long 6", "long 7", "long 8", "long 9", "long 10",
                        "int 1", "long 1", "string Lee", "int 0", "int 0", "int 7", "int 1", "int 2",
                        "int 11", "int 12", "int 13",
                        "int 1", "int 1", "int 150",
                        "int 1", "int 1", "string North Fort", "byte 0", "int 3", "int 5", "string",
                        "string", "int 0")
                // 3007: unit 1 is Tanks in both army styles (id, name, level, weight, cost)
                .reply("game/3007", "state 1", "int 1", "int 1", "string Tanks", "int 1", "double 1",
                        "double 1", "int 1", "int 1", "string Tanks", "int 1", "double 1", "double 1")
                .start();
        CapitalSteps.open(game);
        game.click(MainSceneUi.getInstance().cityView.iconButton);
        assertEquals(UnionSteps.body(9), game.sent(14013).get(game.sent(14013).size() - 1));
        assertTrue(UnionSteps.current() instanceof LegionCapitalWindow);
        UnionSteps.shows(game, "1,111", "2,222", "4,444", "3,333");
        UnionSteps.tab(game, 1);
        UnionSteps.shows(game, "Lee", "11", "12", "13");
        UnionSteps.tab(game, 2);
        UnionSteps.shows(game, "Tanks", "x150");
        UnionSteps.tab(game, 3);
        UnionSteps.shows(game, "North Fort-" + game.activity.getString(R.string.V24S2006), "3/5");
    }
}
