package com.belleria.war2victory;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertTrue;

/**
 * The program's start (README): starts the stand-in server with its default replies, launches
 * GameActivityMI under Robolectric, runs the start sequence (behind the licence check, see
 * GameHarness.continueBehindLicenceCheck) until the main scene shows and prints what the screen
 * shows. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        GameHarness game = new GameHarness().startServer();
        try {
            long t0 = System.nanoTime();
            game.launch();
            boolean shown = game.startToMainScene(1800);
            for (String l : game.serverLog()) {
                if (l.contains(" <- ") || l.contains("http ")) System.out.println("server: " + l);
            }
            assertTrue("the main scene did not show", shown);
            System.out.printf("main scene after %.1f s: %s%n", (System.nanoTime() - t0) / 1e9,
                    game.activity.getCurrentScene().getClass().getName());
            System.out.println("screen texts: " + GameHarness.visibleTexts(game.decor()));
            // The scene view draws on its own thread: stop it, draw the scene, and lay the views
            // above it (drawn apart, as the scene view leaves a hole in them) over the picture.
            game.activity.sceneView.stopRendering();
            View content = game.activity.findViewById(android.R.id.content);
            Bitmap screen = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
            Bitmap views = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screen);
            canvas.drawColor(Color.BLACK);
            game.activity.getCurrentScene().draw(canvas, new Paint());
            content.draw(new Canvas(views));
            new Canvas(screen).drawBitmap(views, 0, 0, null);
            try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen picture: target/start-screen.png (" + screen.getWidth() + "x" + screen.getHeight() + ")");
        } finally {
            game.stop();
        }
    }
}
