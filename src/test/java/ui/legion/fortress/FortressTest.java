package ui.legion.fortress;

import app.battle.map.MapSteps;
import app.battle.map.MapView;
import app.legion.scene.LegionSuburbsScene;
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
 * Job 106 (fortress) and world L: a legion capital tapped on the world map opens its fortress
 * ring (14010, 14009); a fortress shows its holder (14030) and is bookmarked (15003).
 */
@RunWith(RobolectricTestRunner.class)
public class FortressTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void showsAndBookmarksFortress() throws Exception {
        game = MapSteps.game()
                // 15001: a capital (type 4) at 13,14: no icons, building 9, name, level, badge,
                // troops, image, ring mode 1
                .reply("game/15001", "state 1", "int 1", "int 4", "int 13", "int 14", "byte 0",
                        "int 9", "string Wolf Hold", "int 1", "int 0", "int 0", "string", "byte 1")
                // 14009: owner, level, status, kind, fortress 0 built, no notice
                .reply("game/14009", "state 1", "int 3", "int 1", "int 0", "byte 0", "int 1",
                        "int 0", "int 1", "string", "int 0")
                // 14030: held; name, x, y, union, leader, area 2, defence, maximum, badge, head
                .reply("game/14030", "state 1", "byte 1", "string East Fort", "int 40", "int 41",
                        "string Red Hawks", "string Kim", "int 2", "int 350", "int 1000", "int 0",
                        "int 0").start();
        MapView map = MapSteps.open(game);
        game.runUntil(() -> !map.mapObjects.isEmpty(), 50);
        MapSteps.tap(game, map, 13, 14);
        final LegionSuburbsScene ring = game.activity.sceneHolder.getSuburbsScene();
        assertTrue(game.runUntil(() -> game.activity.getCurrentScene() == ring, 50));
        ring.buttons[0].reset();
        assertTrue(game.runUntil(() -> UnionSteps.current() instanceof LegionFortressWindow, 20));
        assertEquals(UnionSteps.body(9, 0), game.sent(14030).get(0));
        UnionSteps.shows(game, "[40,41]", "Red Hawks", "Kim", "350/1000");
        game.click(game.view(R.id.map_collect));
        assertEquals(UnionSteps.body(40, 41), game.sent(15003).get(0));
    }
}
