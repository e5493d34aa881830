package app.union.ui;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job 101: the alliance hall (5024): ally mode (5026), ask the union for backup in chat (6006). */
@RunWith(RobolectricTestRunner.class)
public class UnionHallTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void usesAllianceHall() throws Exception {
        game = UnionSteps.hall(UnionSteps.member(new GameHarness(), 4))
                // 1005 and 2001: the player's city 77 at 12,34
                .reply("game/1005", "state 1", "long 77")
                .reply("game/2001", "state 1", "byte 0", "byte 0", "int 1", "long 77",
                        "string Fort Alder", "int 12", "int 34")
                // 5024: mode off, one ally stationed (id, name, head, city, rank, position, ...)
                .reply("game/5024", "state 1", "int 0", "byte 1", "long 502", "string Cy", "int 0",
                        "string Oak Hold", "int 2", "int 3", "long 0", "long 0", "long -1")
                .reply("game/5026", "state 1", "byte 1").start();
        AllyPage page = (AllyPage) UnionSteps.enterHall(game);
        UnionSteps.shows(game, "Cy", "Oak Hold");
        game.click(page.allyToggle);
        assertEquals(UnionSteps.body((byte) 1), game.sent(5026).get(0));
        game.click(game.view(R.id.btn_seek_backup));
        assertEquals(UnionSteps.body("#12,34$3"), game.sent(6006).get(0));
        // The ally's countdown runs out: a refused refetch (-1) leaves the next one to go on
        game.reply("game/5024", "state -1", "string Busy");
        page.allyData.items.get(0).updatedTime = 0;
        game.runUntil(() -> game.sent(5024).size() > 1, 50);
        game.run(5);
        game.reply("game/5024", "state 1", "int 0", "byte 1", "long 503", "string Dee", "int 0",
                "string Elm Hold", "int 2", "int 3", "long 0", "long 0", "long -1");
        UnionSteps.shows(game, "Dee", "Elm Hold");
    }
}
