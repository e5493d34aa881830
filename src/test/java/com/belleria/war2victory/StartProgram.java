package com.belleria.war2victory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): starts the stand-in server with its default replies, launches
 * GameActivityMI under Robolectric, runs the start sequence until the main scene shows and
 * prints what the screen shows. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        GameHarness game = new GameHarness().startServer();
        try {
            game.launch();
            game.runUntil(() -> false, 600);
            System.out.println("screen: " + GameHarness.visibleTexts(game.activity.getWindow().getDecorView()));
            for (String l : game.serverLog()) System.out.println("server: " + l);
        } finally {
            game.stop();
        }
    }
}
