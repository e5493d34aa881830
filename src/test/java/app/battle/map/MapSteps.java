package app.battle.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;

/** Steps the world map jobs share: open the map as the player does, touch it. */
public final class MapSteps {

    /** A harness whose city (id 77) stands at 12,14, with a player city (Brenna) at 13,14. */
    public static GameHarness game() throws Exception {
        return new GameHarness()
                .reply("game/1005", "state 1", "long 77")
                .reply("game/2001", "state 1", "byte 0", "byte 0", "int 1", "long 77", "string Fort Alder", "int 12", "int 14")
                .reply("game/15001", "state 1", "int 1", "int 1", "int 13", "int 14", "byte 0", "byte 0",
                        "int 5", "string Brenna", "string Oaks", "string Brenna");
    }

    /** Taps the player city at 13,14 whose detail (15002) shows the buttons of that command. */
    public static void tapPlayer(GameHarness game, MapView map, int command) throws Exception {
        game.reply("game/15002", "state 1", "int 1", "byte 0", "byte 0", "byte 0", "string Brenna", "long 0",
                "string Oaks", "long 0", "long 0", "string Brenna", "int 0", "byte 0", "byte 0", "byte 0", "byte 0",
                "byte 0", "byte 0", "int " + command);
        game.runUntil(() -> !map.mapObjects.isEmpty(), 300);
        tap(game, map, 13, 14);
    }

    /** A 15002 reply: the own ore field (id 3301) at 12,15 with that command, ratio 1. */
    public static String[] field(int command) {
        return new String[] {"state 1", "int 5", "byte 0", "byte 0", "string Ore Hill", "string", "byte 1", "int 0",
            "string Fort Alder", "int 3301", "int 0", "byte 0", "int " + command, "double 1", "int 12", "int 15"};
    }

    /**
     * Replies for the own space at 11,14 (command 32) where two armies stand: Marcus's own 3rd Army
     * (id 701) and Hale's Guards (702); the player is Marcus. Then taps it.
     */
    public static void tapGarrison(GameHarness game, MapView map) throws Exception {
        game.reply("game/15002", "state 1", "int 0", "byte 0", "byte 0", "byte 0", "long 0", "int 11", "int 14", "byte 0",
                "byte 1", "string Marcus", "string", "long 0", "long 0", "int 0", "string", "int 0", "string", "byte 0", "int 32")
            .reply("game/15011", "state 1", "int 77", "byte 0", "int 2", "long 701", "string 3rd Army", "int 0", "byte 0",
                "string Marcus", "int 0", "int 0", "byte 0", "long 702", "string Guards", "int 0", "byte 0", "string Hale",
                "int 0", "int 0", "byte 0");
        game.runUntil(() -> !map.mapObjects.isEmpty(), 300);
        tap(game, map, 11, 14);
    }

    /** An 11027 reply with one idle officer, Varro (id 901, level 5, one star, military 10). */
    public static final String[] OFFICER = {"state 1", "int 1", "long 901", "string Varro", "int 0", "int 5",
        "int 1", "int 0", "int 0", "byte 0", "int 0", "int 0", "int 10"};

    /** 19009 and 3007 replies: 50 riflemen (unit 1) at home; speed 10, weight 1. */
    public static GameHarness troops(GameHarness game) throws Exception {
        return game.reply("game/19009", "state 1", "int 1", "int 1", "int 50")
                .reply("game/3007", "state 1", "int 1", "int 1", "string Rifles", "int 10", "double 1", "double 0");
    }

    /**
     * A 15015 reply with one march line (id 501, route 601, no ambush) of that name, phase and own
     * flag, from the city at 12,14 to 15,14, 240 of 300 s left.
     */
    public static String[] marchLine(String name, int phase, int own) {
        return new String[] {"state 1", "int 1", "long 501", "long 601", "long 0", "long -1", "string " + name,
                "string", "string", "string", "byte " + phase, "byte 0", "byte 0", "byte 0", "byte 0", "byte " + own,
                "byte 0", "byte 0", "int 100", "int 0", "int 0", "int 12", "int 14", "int 15", "int 14", "int 12",
                "int 14", "int 15", "int 14", "long 0", "long 0", "long 300000", "long 300", "long 300", "long 240", "long 240"};
    }

    /** Clicks the HUD map button and waits until the map asked for its tiles. */
    public static MapView open(GameHarness game) throws Exception {
        game.click(MainSceneUi.getInstance().changeSceneView.mapButton.clickView);
        final MapView map = game.activity.sceneHolder.getMapScene();
        if (!game.runUntil(() -> game.activity.getCurrentScene() == map && !game.sent(15001).isEmpty(), 300)) {
            throw new AssertionError("the map did not open: " + game.serverLog());
        }
        game.run(10);
        return map;
    }

    /** Sends a touch (down, moves, up) to the scene view, from (x0,y0) to (x1,y1) (-1: a tap). */
    public static void touch(GameHarness game, int x0, int y0, int x1, int y1) throws Exception {
        if (x1 < 0) {
            x1 = x0;
            y1 = y0;
        }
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

    /** Taps the marching unit at the head of the first march line the map draws. */
    public static void tapLine(GameHarness game, MapView map) throws Exception {
        if (!game.runUntil(() -> {
            drawFrame(game);
            return !map.armyListDirty && !map.soldierLines.isEmpty();
        }, 300)) {
            throw new AssertionError("no march line is drawn");
        }
        MarchingUnit unit = map.soldierLines.get(0).headPart;
        touch(game, Math.round((unit.posX + map.originX - map.cameraX) * map.zoom) + map.viewOffsetX,
                Math.round((unit.posY + map.originY - map.cameraY) * map.zoom) + map.viewOffsetY, -1, -1);
    }

    /** Draws a frame of the current scene, as the scene view's surface would (there is none here). */
    public static void drawFrame(GameHarness game) {
        game.activity.getCurrentScene().draw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)), new Paint());
    }

    /** Clicks the shown text, or the nearest view above it that takes clicks (a list row). */
    public static void clickText(GameHarness game, String text) throws Exception {
        View view = findText(game.decor(), text);
        while (view != null && !view.hasOnClickListeners()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int at = list.getPositionForView(view);
                list.performItemClick(view, at, list.getItemIdAtPosition(at));
                game.run(20);
                return;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no " + text + " to click in " + GameHarness.visibleTexts(game.decor()));
        }
        game.click(view);
    }

    public static View findText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown view of that class under a view, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (!root.isShown()) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void send(GameHarness game, MotionEvent e) {
        game.activity.sceneView.dispatchTouchEvent(e);
        e.recycle();
    }
}
