package com.belleria.war2victory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The start reaches the main scene, and its city header and resource bar show the city and the
 * amounts the server sent.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void mainSceneShowsCityAndResources() throws Exception {
        game = new GameHarness()
                // 1005 PlayerInfo: city id, level, vip level, diamonds
                .reply("game/1005", "state 1", "long 77", "int 5", "int 0", "int 321")
                // 2001 ArmyIntelList: two flags, one city (id, name, x, y)
                .reply("game/2001", "state 1", "byte 0", "byte 0", "int 1",
                        "long 77", "string Fort Alder", "int 12", "int 34")
                // 2026 DonationLimits: stored food, steel, oil, ore, gold (then rates 0)
                .reply("game/2026", "state 1", "int 1200", "int 3400", "int 560", "int 78", "int 9000")
                .start();
        List<String> texts = GameHarness.visibleTexts(game.decor());
        for (String shown : new String[] {"Fort Alder", "12,34", "1,200", "3,400", "560", "78", "9,000", "321"}) {
            assertTrue(shown + " not in " + texts, texts.contains(shown));
        }
    }
}
