package app.union.ui;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 87: the alliance item opens the union window on the player's own union (1017, 5001, 5057;
 * with a capital, 14010); the capital level opens its techs (14014).
 */
@RunWith(RobolectricTestRunner.class)
public class MyUnionTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void showsOwnUnion() throws Exception {
        // 14014: one capital tech (id, name, level, ...)
        game = UnionSteps.member(new GameHarness(), 4, 0, 3)
                .reply("game/14014", "state 1", "int 0", "int 0", "int 0", "int 1", "int 51",
                        "string Armor", "int 2").start();
        MyUnionPage page = ((UnionMainPage) UnionSteps.open(game)).myUnionPage;
        // The own union's page has no badge ids, so its legion capital button stays hidden.
        assertFalse(page.legionCapitalButton.isShown());
        assertEquals(1, game.sent(14010).size());
        UnionSteps.shows(game, "Iron Wolves", "Ann", "Bo", "7", "Leader", "3");
        game.click(page.unionCapitalView);
        assertTrue(UnionSteps.current() instanceof CapitalLevelPanel);
        UnionSteps.shows(game, "Armor", "2");
    }
}
