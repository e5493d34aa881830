package com.belleria.war2victory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Exit: back on the main scene asks the Xiaomi exit dialog, whose "exit" logs out (1002) and
 * ends the game.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitGameTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void backExits() throws Exception {
        game = new GameHarness().start();
        game.activity.onBackPressed();
        assertTrue(game.runUntil(() -> game.activity.isFinishing(), 50));
        assertTrue(game.runUntil(() -> game.sent(1002).size() == 1, 50));
        assertEquals("", game.sent(1002).get(0));
    }
}
