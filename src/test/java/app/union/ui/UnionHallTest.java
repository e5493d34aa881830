package app.union.ui;

import app.battle.map.BuildingSprite;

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
        // 17011: the building type names 1..8 (id, name, text)
        String[] types = new String[26];
        types[0] = "state 1";
        types[1] = "int 8";
        for (int i = 1; i <= 8; i++) {
            types[3 * i - 1] = "int " + i;
            types[3 * i] = "string " + (i == 8 ? "Alliance Hall" : "Type " + i);
            types[3 * i + 1] = "string";
        }
        game = UnionSteps.member(new GameHarness(), 4).reply("game/17011", types)
                // 17001: the alliance hall (type 8, level 1) on plot 0, idle
                .reply("game/17001", "state 1", "byte 1", "long 0", "int 8", "int 1", "int 0",
                        "int 0", "long 0", "long 0", "long 0", "byte 0")
                // 1005 and 2001: the player's city 77 at 12,34
                .reply("game/1005", "state 1", "long 77")
                .reply("game/2001", "state 1", "byte 0", "byte 0", "int 1", "long 77",
                        "string Fort Alder", "int 12", "int 34")
                // 5024: mode off, one ally stationed (id, name, head, city, rank, position, ...)
                .reply("game/5024", "state 1", "int 0", "byte 1", "long 502", "string Cy", "int 0",
                        "string Oak Hold", "int 2", "int 3", "long 0", "long 0", "long -1")
                .reply("game/5026", "state 1", "byte 1").start();
        // tap the hall, then the ring's enter button
        BuildingSprite hall = game.activity.playerData.worldScene.tiles[0];
        hall.applyAction(0);
        game.activity.playerData.worldScene.popupMenu.onEnter();
        UnionSteps.shows(game, "Cy", "Oak Hold");
        AllyPage page = (AllyPage) UnionSteps.current();
        game.click(page.allyToggle);
        assertEquals(UnionSteps.body((byte) 1), game.sent(5026).get(0));
        game.click(game.view(R.id.btn_seek_backup));
        assertEquals(UnionSteps.body("#12,34$3"), game.sent(6006).get(0));
    }
}
