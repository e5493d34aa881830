package app.battle.map;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;

/** Steps the world map jobs share: open the map as the player does, touch it. */
public final class MapSteps {

    /** Clicks the HUD map button and waits until the map asked for its tiles. */
    public static MapView open(GameHarness game) throws Exception {
        game.click(MainSceneUi.getInstance().changeSceneView.mapButton.clickView);
        final MapView map = game.activity.playerData.getMapScene();
        if (!game.runUntil(() -> game.activity.getCurrentScene() == map && !game.sent(15001).isEmpty(), 100)) {
            throw new AssertionError("the map did not open: " + game.serverLog());
        }
        game.run(10);
        return map;
    }

    /** Sends a touch (down, moves, up) to the scene view, from (x0,y0) to (x1,y1). */
    public static void touch(GameHarness game, int x0, int y0, int x1, int y1) throws Exception {
        long t = SystemClock.uptimeMillis();
        send(game, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4 && (x0 != x1 || y0 != y1); i++) {
            send(game, MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        send(game, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        game.run(20);
    }

    /** Taps the tile (tx, ty) where the map draws it. */
    public static void tap(GameHarness game, MapView map, int tx, int ty) throws Exception {
        for (int y = 0; y < 720; y += 6) {
            for (int x = 0; x < 1280; x += 6) {
                int[] tile = map.pixelToTile(Math.round((map.cameraX - map.originX) * map.zoom + x) - map.viewOffsetX,
                        Math.round((map.cameraY - map.originY) * map.zoom + y) - map.viewOffsetY,
                        Math.round(map.zoom * 214), Math.round(map.zoom * 108));
                if (tile[0] == tx && tile[1] == ty) {
                    touch(game, x, y, x, y);
                    return;
                }
            }
        }
        throw new AssertionError("tile " + tx + "," + ty + " is not on the screen");
    }

    private static void send(GameHarness game, MotionEvent e) {
        game.activity.sceneView.dispatchTouchEvent(e);
        e.recycle();
    }
}
