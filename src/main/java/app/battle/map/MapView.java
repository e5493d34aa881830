/*
 * Draws a scrollable, zoomable isometric tile map on an Android canvas, loads what stands on each
 * tile from the server, and turns taps, drags and pinches into map actions. Terrain bytes come
 * from a bundled binary file read by loadMapData. Tile objects arrive through message 15001 and
 * are kept in mapObjects, and the effect views for each tile are built lazily while drawing and
 * held in sparse arrays keyed by a tile index. Each frame, draw runs updateZoom, then drawTerrain
 * (drawTileColumn, then drawTile for each tile), then the selection marker and the expedition
 * lines. tick and the Observer update, registered with SecondTicker, queue fetches of the visible
 * tiles once a touch ends, store arriving batches, count down timers and re-request tiles when
 * expedition lines expire. onEnter and onExit bound the scene: onExit releases and clears the
 * per-tile state.
 */
package app.battle.map;

import app.asset.AssetLoader;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.game.client.data.net.army.ArmyEvent;
import app.game.client.data.net.army.ArmyEventBatch;
import app.game.client.data.net.army.BattleResult;
import app.game.client.data.net.army.BattleResultBatch;
import app.net.data.ArmyIntelList;
import app.net.data.CityEntry;
import app.net.message.config.CapitalObject;
import app.net.message.config.EffectData;
import app.net.message.config.ExpeditionInfo;
import app.game.client.data.net.map.ExpeditionList;
import app.net.message.config.FieldUnit;
import app.net.message.config.MapObject;
import app.net.message.config.MapObjectsResponse;
import app.net.message.config.MapTile;
import app.net.message.config.ObjectDetailResponse;
import app.net.message.config.ObjectType;
import app.net.message.config.PlayerObject;
import app.net.message.config.SpaceObject;
import app.net.message.config.StrongholdObject;
import app.net.message.data.RecordItem;
import app.net.message.data.RecordMap;
import app.net.reward.CheckRewardData;
import app.game.client.input.gesture.GestureHandler;
import app.game.client.input.gesture.ScaleGesture;
import app.battle.map.effect.AttackEffect;
import app.battle.map.effect.BattleResultEffect;
import app.battle.map.effect.BossDeadEffect;
import app.battle.map.effect.CollectAnimation;
import app.battle.map.effect.CreepMassEffect;
import app.battle.map.effect.FireAnimation;
import app.battle.map.effect.HpBarEffect;
import app.legion.scene.LegionSelectionHandler;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import battle.command.FieldActionTask;
import app.battle.dialog.ExpeditionInfoDialog;
import app.ui.mainscene.MainSceneUi;
import app.game.action.BitmapUtil;
import app.game.action.ScreenScale;
import app.game.action.SoundPlayer;
import app.scene.Scene;
import app.game.engine.graphics.BitmapScaler;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Isometric world map scene that renders terrain tiles, map objects, marching
 * armies and the overlay effects around the current view.
 */
public class MapView implements Scene, ProtocolListener, Observer {
    /**
     * Colour that draw fills the whole canvas with each frame before any tile is painted, so it
     * shows wherever no terrain bitmap covers the screen.
     */
    public static final int BACKGROUND_COLOR = Color.rgb(151, 140, 56);
    public static final int LEGION_LEVEL_RES = R.drawable.legion_level;
    /**
     * Vertical pixel offsets that drawMarchAnimation steps through, one entry per drawn frame, so
     * the marker sinks 8 pixels and rises back over eight frames.
     */
    public static final int[] ARMY_BOB_OFFSETS = { 0, 2, 4, 6, 8, 6, 4, 2 };

    /**
     * Static queue of flattened coordinate lists built by collectVisibleTiles. fetchPendingTiles
     * polls one list per handler post, so a list added here is fetched only after scheduleFetch
     * runs.
     */
    public static final LinkedList<Vector<Integer>> pendingTileQueue = new LinkedList<Vector<Integer>>();
    /**
     * Static queue of object arrays waiting to be stored. tick and the 15001 handler each poll one
     * array at a time and prune mapObjects first if storing it would bring the table to 200 or
     * more entries.
     */
    public static final LinkedList<MapObject[]> pendingTileBatches = new LinkedList<MapObject[]>();
    /**
     * Static table of open dialogs keyed by a Long. Each time drawMapObjects rebuilds the
     * expedition lines, it hands every rebuilt ExpeditionInfo to every dialog in this table.
     */
    public static HashMap<Long, ExpeditionInfoDialog> cityCache = new HashMap<Long, ExpeditionInfoDialog>();
    /**
     * Upper bound on zoom, applied both in updateZoom and in onScale. It is static and not final,
     * so a change here affects every instance.
     */
    public static float MAX_SCALE = 2.0F;

    public boolean active;
    /**
     * Terrain grid indexed as [x][y], one byte per tile, filled by loadMapData. Each byte is used
     * as the index into tileBitmaps, and values of 66 or more give no bitmap.
     */
    public byte[][] tileGrid;
    /**
     * Map size read from the header of the map file. Bounds checks across this class compare tile
     * coordinates against these two values, and both stay 0 if the header cannot be read.
     */
    public int mapWidth;
    public int mapHeight;
    public boolean initialized;
    /**
     * Screen shift caused by scaling the canvas about the pivot, equal to pivot * (1 - zoom). For
     * example, pivotX 640 at zoom 1.5 gives round(640 * -0.5) = -320, and onTap subtracts it to
     * undo the shift.
     */
    public int viewOffsetX;
    public int viewOffsetY;
    /**
     * Hold the camera position in map pixels. centerOnTile sets them from toScreenX/toScreenY, and
     * onScroll moves them by pixel deltas.
     */
    public int focusTileX;
    public int focusTileY;
    /**
     * Copies of focusTileX and focusTileY taken at the start of draw and inside
     * collectVisibleTiles. The drawing helpers read these copies, so the camera stays fixed for
     * the rest of a frame.
     */
    public int cameraX;
    public int cameraY;
    /**
     * Screen-pixel position where map pixel (0, 0) is drawn. recalcLayout and clampView set it
     * from initOffsetX/initOffsetY, and clampView moves it by one tile near map corners.
     */
    public int originX;
    public int originY;
    /**
     * Base origin that centres a tile on the screen: half of (screen side + cell size - tile
     * size). For example, a long side of 1280 with a cellWidth of 0 gives (1280 - 214) >> 1 = 533.
     */
    public int initOffsetX;
    public int initOffsetY;
    /**
     * Set on ACTION_UP. tick waits until more than 1000 ms have passed since lastTouchTime, then
     * queues a fetch of the visible tiles and a refresh of the expedition list.
     */
    public boolean pendingFetch;
    /**
     * Set by any ACTION_MOVE and cleared only when drawMapObjects rebuilds the expedition lines.
     * Other code reads it through isTouchMoved.
     */
    public boolean touchMoved;
    public long lastTouchTime;
    /**
     * Screen centre, set by resetMatrices. It is the fixed point for canvas.scale in draw, for
     * gestureMatrix.postScale in onScale and for updateViewOffset.
     */
    public int pivotX;
    public int pivotY;
    /**
     * Row count sent with the expedition list request. It is computed once in the constructor as
     * visibleRows - 3 and is not updated when zoom changes.
     */
    public int rowSpan;
    /**
     * Number of tile rows and columns to walk, computed as round(fit / zoom + 2.5 * zoom). For
     * example, a width fit of 7 at zoom 1 gives round(9.5) = 10 columns.
     */
    public int visibleCols;
    public int visibleRows;
    /**
     * Current scale, taken from the combined matrix and clamped to [minScale, MAX_SCALE] by
     * updateZoom. It starts at 1.
     */
    public float zoom = 1.0F;
    /**
     * Lower bound on zoom. resetMatrices sets it to 1, so with that value the map cannot be zoomed
     * out past its default size.
     */
    public float minScale;
    /**
     * The zoom is the x-scale entry of baseMatrix post-concatenated with gestureMatrix. onScale
     * changes only gestureMatrix, and resetMatrices returns both to identity scale.
     */
    public Matrix baseMatrix = new Matrix();
    public Matrix gestureMatrix = new Matrix();
    public final Matrix combinedMatrix = new Matrix();
    /**
     * Scratch arrays for Matrix.getValues. Index 0 holds the x-scale read by updateZoom and
     * getGestureScale.
     */
    public final float[] matrixValues = new float[9];
    public final float[] gestureValues = new float[9];
    /**
     * Wall-clock times taken at the start and end of each draw call. getDrawDuration returns the
     * difference between them.
     */
    public long drawStartTime;
    public long drawEndTime;
    public Bitmap marchAnimBitmap;
    public Bitmap legionLevelBitmap;
    public Bitmap mapTagLight;
    public Bitmap mapTagTitleBg;
    public Bitmap atomicBitmap;
    public CreepMassEffect armyStaySprite;
    public CreepMassEffect oceanArmyStaySprite;
    /**
     * Terrain bitmap cache indexed by terrain byte. Its 66 slots match the bound checked in
     * loadTileBitmap, and slots fill lazily as tiles are drawn.
     */
    public final Bitmap[] tileBitmaps;
    /**
     * Level icons loaded eagerly in MapResources.levelIconNames order. drawCreep, drawFieldLabel
     * and drawCapital index them directly up to 9, so the names array needs at least ten entries.
     */
    public final Bitmap[] iconBitmaps;
    /**
     * Badge icons indexed by the ids in MapObject.iconIds. drawTroopBadges spaces every badge by
     * the width of entry 0, whatever ids are shown.
     */
    public final Bitmap[] espionageBitmaps;
    /**
     * City icons keyed by file name. getCityIcon and its async load callback fill this map, and
     * getCityMap exposes it to that callback.
     */
    public final HashMap<String, Bitmap> cityIconCache;
    /**
     * Marks tile keys waiting for a refresh after an expedition ends: update writes 15001 for a
     * key, and the 15001 handler writes 0 once it has handled that key. Entries are never removed,
     * only reset.
     */
    public final SparseIntArray pendingTileIds;
    /**
     * Badge bitmaps keyed by badge id. Each is scaled once, to the label height current at first
     * load, and reused at that size afterwards.
     */
    public final SparseArray<Bitmap> flagBitmaps;
    public final SparseArray<Bitmap> resourceBitmaps;
    /**
     * Bold, anti-aliased paint that draw passes to every drawing helper. The helpers change its
     * size and colour per label, so each helper sets what it needs before drawing text.
     */
    public final Paint labelPaint;
    /**
     * Strings "0" to "19" and their measured widths, used to centre level numbers. A value of 20
     * or more uses the width of "19" but draws its own full text.
     */
    public final String[] numberLabels;
    public final int[] numberWidths;
    /**
     * Created on the constructing thread. fetchTilesTask and refreshTask are posted here, so
     * fetching and refreshing run on that thread's looper.
     */
    public final Handler handler;
    /**
     * Objects on tiles, keyed by a tile index. The table is cleared and refilled by pruneCaches
     * whenever storing a batch would reach 200 entries.
     */
    public final Hashtable<Integer, MapObject> mapObjects;
    /**
     * Objects of the last fetched view that were already in mapObjects. fetchPendingTiles fills
     * it, and pruneCaches copies it back after clearing mapObjects.
     */
    public final Hashtable<Integer, MapObject> cachedObjects;
    /**
     * One HP bar view per creep tile key, created by drawCreep on first draw. The view stays here
     * until pruneCaches finds its tile off screen or onExit clears the array.
     */
    public final SparseArray<HpBarEffect> armyViews;
    /**
     * Stay effects for FIELDD tiles. massEffects below holds the equivalent effects for STRONGHOLD
     * tiles.
     */
    public final SparseArray<CreepMassEffect> stayViews;
    public final SparseArray<CreepMassEffect> massEffects;
    /**
     * Attack animations keyed by ArmyEvent.effectKey. tagViews and bossDeadViews hold
     * battle-result and boss-death overlays keyed by BattleResult.tileId, and drawTile looks up
     * all three by its own tile key.
     */
    public final SparseArray<AttackEffect> effectViews;
    public final SparseArray<BattleResultEffect> tagViews;
    public final SparseArray<BossDeadEffect> bossDeadViews;
    /**
     * Current position in ARMY_BOB_OFFSETS. drawMarchAnimation advances it and wraps it to 0.
     */
    public int frameIndex;
    /**
     * Shared animations advanced once per drawn frame in draw. effectLayer is drawn on animated
     * resource icons and shieldLayer on faction-1 player cities.
     */
    public CollectAnimation effectLayer;
    public FireAnimation shieldLayer;
    /**
     * Counts calls to update. When it reaches 30 the queued tile refreshes fire. An expired line
     * sets it to 25 so the refreshes fire sooner, and scheduleRefresh resets it to 0.
     */
    public int refreshCounter = 0;
    public SharedPreferences prefs;
    /**
     * Filter flags read from the "setting" preferences under keys "16" to "19", each 1 when the
     * key is missing. All four go out with the expedition list request, and prefFlag16 also gates
     * handling of messages 26007 and 26008.
     */
    public byte prefFlag16;
    public byte prefFlag17;
    public byte prefFlag18;
    public byte prefFlag19;
    /**
     * Expedition lines built from message 15015. They are rebuilt only in drawMapObjects while
     * armyListDirty is set, and removed one by one in update once their tail expires.
     */
    public ArrayList<SoldierLine> soldierLines;
    /**
     * Set when message 15015 completes. While it is true, tap hit-tests and the expiry pass in
     * update skip the lines, because the list is about to be replaced.
     */
    public boolean armyListDirty = false;
    /**
     * Coordinates of the last tapped tile that holds an object, written by onTap.
     */
    public int[] selectedTileCoords = new int[2];
    /**
     * Map-pixel top-left of the selected tile, set by setSelectedOrigin. drawMarchAnimation places
     * its bobbing marker relative to this point.
     */
    public int selectedScreenX;
    public int selectedScreenY;
    /**
     * Clamped selection set by setSelectedTile, and the clamped focus set by setTileFocus. All
     * four are passed to the position button on each update.
     */
    public int selectedX;
    public int selectedY;
    public int currentTileX;
    public int currentTileY;
    /**
     * Decides what applyCityPosition centres on: 26471 means the player's city, and 30326 (set by
     * setPendingFocus) means pendingX/pendingY. onEnter sets it back to 26471 after applying it.
     */
    public int pendingMode = 26471;
    public int pendingX;
    public int pendingY;
    /**
     * Scratch rectangle shared between label helpers. drawNameLabel leaves the background bounds
     * here, and drawCapital reads those bounds before overwriting them, so the call order affects
     * capital layout.
     */
    public final Rect labelRect = new Rect();
    /**
     * Target coordinates of expired expedition lines. update re-requests these tiles once
     * refreshCounter reaches 30.
     */
    public Vector<Integer[]> removedTileCoords = new Vector<Integer[]>();
    /**
     * Reward mark images keyed by name. The map is created only when CheckRewardData has entries;
     * otherwise it stays null, and drawTile checks for null before using it.
     */
    public HashMap<String, Bitmap> smallMarkCache;
    /**
     * Runnables that wrap fetchPendingTiles and refreshCityList, so both can be posted to handler
     * instead of running inside tick or a draw call.
     */
    public final Runnable fetchTilesTask;
    public final Runnable refreshTask;
    /**
     * Built with this view, which supplies the tap, scroll and scale callbacks. onTouchEvent
     * forwards every MotionEvent to it.
     */
    public final GestureHandler gestureDetector;

    public MapView() {
        // resetMatrices runs first so that zoom is 1 when the visible row and column counts below
        // are computed.
        resetMatrices();

        float widthFit = (ScreenScale.screenLongSide + ScreenScale.cellWidth) / 214;
        visibleCols = Math.round(widthFit / zoom + zoom * 2.5F);
        float heightFit = (ScreenScale.screenShortSide + ScreenScale.cellHeight) / 108;
        visibleRows = Math.round(heightFit / zoom + zoom * 2.5F);

        // The 66 slots match the terrain bound in loadTileBitmap.
        tileBitmaps = new Bitmap[66];

        iconBitmaps = new Bitmap[MapResources.levelIconNames.length];
        for (int idx = 0; idx < MapResources.levelIconNames.length; idx++) {
            iconBitmaps[idx] = ImageLoader.loadImageFile(MapResources.levelIconNames[idx], SpriteType.map);
        }

        espionageBitmaps = new Bitmap[MapResources.espionageIcons.length];
        for (int idx = 0; idx < MapResources.espionageIcons.length; idx++) {
            espionageBitmaps[idx] = ImageLoader.loadResource(MapResources.espionageIcons[idx]);
        }

        cityIconCache = new HashMap<String, Bitmap>();
        pendingTileIds = new SparseIntArray();
        flagBitmaps = new SparseArray<Bitmap>();
        resourceBitmaps = new SparseArray<Bitmap>();

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTypeface(Typeface.create("BOLD", Typeface.BOLD));
        labelPaint.setTextSize(17.0F);

        numberLabels = new String[20];
        for (int i = 0; i < 20; i++) {
            numberLabels[i] = Integer.toString(i);
        }

        numberWidths = new int[20];
        for (int i = 0; i < 20; i++) {
            numberWidths[i] = (int)labelPaint.measureText(numberLabels[i]);
        }

        gestureDetector = new GestureHandler(this);
        handler = new Handler();
        mapObjects = new Hashtable<Integer, MapObject>(201);
        cachedObjects = new Hashtable<Integer, MapObject>();
        armyViews = new SparseArray<HpBarEffect>();
        stayViews = new SparseArray<CreepMassEffect>();
        massEffects = new SparseArray<CreepMassEffect>();
        effectViews = new SparseArray<AttackEffect>();
        tagViews = new SparseArray<BattleResultEffect>();
        bossDeadViews = new SparseArray<BossDeadEffect>();

        // Requires GameActivity.instance to be set before this view is constructed.
        prefs = GameActivity.instance.getSharedPreferences("setting", Context.MODE_PRIVATE);
        soldierLines = new ArrayList<SoldierLine>();
        prefFlag16 = (byte)(prefs.getBoolean("16", true) ? 1 : 0);
        prefFlag17 = (byte)(prefs.getBoolean("17", true) ? 1 : 0);
        prefFlag18 = (byte)(prefs.getBoolean("18", true) ? 1 : 0);
        prefFlag19 = (byte)(prefs.getBoolean("19", true) ? 1 : 0);

        // Derived once from the zoom-1 row count.
        rowSpan = visibleRows - 3;
        effectLayer = new CollectAnimation();
        shieldLayer = new FireAnimation();

        // After this call, each MAP_VIEW_TICK event runs update, which counts timers down by 1000
        // per call.
        SecondTicker.getInstance().registerObserver(EventCodes.MAP_VIEW_TICK, this);
        // Loads the map file and places the origin, so tileGrid, mapWidth and mapHeight exist
        // before any draw or bounds check.
        recalcLayout();
        ((ArmyEventBatch)GameData.getMessageCache().getMessage(26007)).setListener(this);
        ((BattleResultBatch)GameData.getMessageCache().getMessage(26008)).setListener(this);

        // For each reward image name in message 6, starts an async load. A bitmap returned at once
        // is stored immediately, and one that arrives later is stored by the callback under the
        // same captured name.
        CheckRewardData checkData = (CheckRewardData)GameData.getMessageCache().getMessage(6);
        if (checkData.count > 0) {
            smallMarkCache = new HashMap<String, Bitmap>();
            for (int k = 0; k < checkData.count; k++) {
                final String imageName = checkData.imageNames.get(k);
                Bitmap bitmap = ImageLoader.loadImageAsync(imageName, SpriteType.smallmark,
                        new ImageLoader.LoadCallback() {
                            @Override
                            public void onImageLoaded(Bitmap bmp, String name) {
                                if (bmp != null) {
                                    smallMarkCache.put(imageName, bmp);
                                }
                            }
                        });
                if (bitmap != null) {
                    smallMarkCache.put(imageName, bitmap);
                }
            }
        }

        fetchTilesTask = new Runnable() {
            @Override
            public void run() {
                fetchPendingTiles();
            }
        };
        refreshTask = new Runnable() {
            @Override
            public void run() {
                refreshCityList();
            }
        };
    }

    /**
     * Static accessor used by the anonymous callback in getCityIcon to reach this instance's icon
     * cache.
     */
    public static HashMap getCityMap(MapView view) {
        return view.cityIconCache;
    }

    /**
     * Returns to zoom 1 with identity-scaled matrices and the pivot at the screen centre. At zoom
     * 1, updateViewOffset yields offsets of 0.
     */
    public final void resetMatrices() {
        minScale = 1.0F;
        zoom = 1.0F;
        pivotX = ScreenScale.screenLongSide / 2;
        pivotY = ScreenScale.screenShortSide / 2;
        baseMatrix.setScale(1.0F, 1.0F);
        gestureMatrix.setScale(1.0F, 1.0F);
        combinedMatrix.set(baseMatrix);
        updateViewOffset();
    }

    /**
     * Stores the first count entries of tiles under key tileY * mapHeight + tileX. A later entry
     * with the same key replaces an earlier one, and count must not exceed the array length.
     */
    public final void storeTiles(int count, MapObject[] tiles) {
        for (int i = 0; i < count; i++) {
            MapObject obj = tiles[i];
            int key = obj.tileY * mapHeight + obj.tileX;
            mapObjects.put(Integer.valueOf(key), obj);
        }
    }

    /**
     * Looks up the player's city in message 2001 and does nothing if it is missing. Otherwise it
     * selects the city tile, then centres and re-requests either the city or the pending tile,
     * depending on pendingMode.
     */
    public final void applyCityPosition() {
        CityEntry city = ((ArmyIntelList)GameData.getMessageCache().getMessage(2001)).getCityEntry(ServerConfig.cityId);
        if (city != null) {
            setSelectedTile(city.x, city.y);
            switch(pendingMode) {
            // Any other mode keeps the selection but leaves the camera where it is.
            default:
                return;

            case 26471:
                centerOnTile(city.x, city.y);
                requestTile(city.x, city.y);
                return;

            case 30326:
                centerOnTile(pendingX, pendingY);
                requestTile(pendingX, pendingY);
                return;
            }
        }
    }

    /**
     * Barycentric test: u and v are the point's coordinates along the two triangle edges that
     * leave vertex 0. The comparisons are strict, so points on an edge count as outside, and a
     * degenerate triangle yields infinite or NaN weights that fail every comparison.
     */
    public static final boolean isPointInTriangle(int px, int py, int[] xs, int[] ys) {
        float dx = px - xs[0];
        float dy = py - ys[0];
        float v0x = xs[1] - xs[0];
        float v0y = ys[1] - ys[0];
        float v1x = xs[2] - xs[0];
        float v1y = ys[2] - ys[0];

        float dot00 = v1x * v1x + v1y * v1y;
        float dot01 = v1x * v0x + v1y * v0y;
        float dot02 = v1x * dx + v1y * dy;
        float dot11 = v0x * v0x + v0y * v0y;
        float dot12 = v0x * dx + v0y * dy;

        // This value is the inverse of the determinant, computed once and applied to both weights.
        float denom = 1.0F / (dot00 * dot11 - dot01 * dot01);
        float u = (dot11 * dot02 - dot01 * dot12) * denom;
        float v = (dot00 * dot12 - dot01 * dot02) * denom;

        return (u > 0.0F) && (v > 0.0F) && (u + v < 1.0F);
    }

    /**
     * Converts a map pixel to tile coordinates. The pixel first picks a rectangle of tile size,
     * that rectangle is turned into a diamond coordinate pair, and corner triangles then move the
     * result to the neighbouring diamond. For example, pixel (10, 10) with a 214 x 108 tile lies
     * in rectangle (0, 0), giving (0, 0), and falls in the top-left triangle, giving (-1, 0).
     */
    public final int[] pixelToTile(int camX, int camY, int tileW, int tileH) {
        int[] grid = { 0, 0 };
        int gx = camX / tileW;
        int gy = camY / tileH;

        // Java division truncates toward zero, so a negative pixel is moved one rectangle further
        // left or up here.
        if (camX < 0) {
            gx--;
        }
        if (camY < 0) {
            gy--;
        }

        // A rectangle at (gx, gy) holds the diamond whose coordinates are (gy + gx, gy - gx).
        grid[0] = gy + gx;
        grid[1] = gy - gx;

        // The % operator keeps the sign of the dividend, so negative remainders are shifted into
        // [0, tileW) and [0, tileH).
        int offsetX = Math.round((float)camX % tileW);
        if (offsetX < 0) {
            offsetX += tileW;
        }
        int offsetY = Math.round((float)camY % tileH);
        if (offsetY < 0) {
            offsetY += tileH;
        }

        // The half sizes split the rectangle into a central diamond and four corner triangles,
        // which belong to neighbouring tiles.
        int cellW = tileW / 2;
        int cellH = tileH / 2;

        // check top-left corner triangle
        if (isPointInTriangle(offsetX, offsetY, new int[]{0, cellW, 0}, new int[]{0, 0, cellH})) {
            grid[0]--;
        }
        // check top-right corner triangle
        else if (isPointInTriangle(offsetX, offsetY, new int[]{cellW, tileW, tileW}, new int[]{0, 0, cellH})) {
            grid[1]--;
        }
        // check bottom-right corner triangle
        else if (isPointInTriangle(offsetX, offsetY, new int[]{tileW, tileW, cellW}, new int[]{cellH, tileH, tileH})) {
            grid[0]++;
        }
        // check bottom-left corner triangle
        else if (isPointInTriangle(offsetX, offsetY, new int[]{0, cellW, 0}, new int[]{cellH, tileH, tileH})) {
            grid[1]++;
        }

        return grid;
    }

    /**
     * Inverse of the toScreen pair: toScreenY / halfH is x + y and toScreenX / halfW is y - x, so
     * their half-sum is y. For example, (214, 216) at 214 x 108 gives (2 + 4) / 2 = 3, the second
     * argument of toScreenX(1, 3).
     */
    public final int pixelToRow(int camX, int camY, int tileW, int tileH) {
        int halfW = tileW >> 1;
        int halfH = tileH >> 1;
        return (int)((float)(camX / halfW + camY / halfH) * 0.5F);
    }

    /**
     * Half-difference of the same quotients, which recovers the first toScreen argument. For
     * example, (214, 216) gives (4 - 2) / 2 = 1. Both divisions truncate toward zero.
     */
    public final int pixelToColumn(int camX, int camY, int tileW, int tileH) {
        int halfW = tileW >> 1;
        int halfH = tileH >> 1;
        return (int)((float)(camY / halfH - camX / halfW) * 0.5F);
    }

    /**
     * Diamond projection: tiles step half a tile width horizontally per unit of y - x.
     * Multiplication binds before >>, so the product is halved with floor rounding. For example,
     * (1, 3) at width 214 gives 2 * 214 >> 1 = 214.
     */
    public final int toScreenX(int x, int y, int tileW, int tileH) {
        return (y - x) * tileW >> 1;
    }

    /**
     * Vertical half of the projection: each unit of x + y moves half a tile height down. For
     * example, (1, 3) at height 108 gives 4 * 108 >> 1 = 216.
     */
    public final int toScreenY(int x, int y, int tileW, int tileH) {
        return (y + x) * tileH >> 1;
    }

    public final float getGestureScale() {
        gestureMatrix.getValues(gestureValues);
        return gestureValues[0];
    }

    /**
     * Recomputes zoom from the combined matrix once per frame. It returns early while the scale is
     * unchanged, so the visible counts are rebuilt only after a pinch. Only the stored zoom is
     * clamped; the matrices keep the unclamped value.
     */
    public final void updateZoom() {
        combinedMatrix.set(baseMatrix);
        combinedMatrix.postConcat(gestureMatrix);
        combinedMatrix.getValues(matrixValues);
        float newZoom = matrixValues[0];
        if (zoom == newZoom) {
            return;
        }

        if (newZoom < minScale) newZoom = minScale;
        else if (newZoom > MAX_SCALE) newZoom = MAX_SCALE;
        zoom = newZoom;

        float widthFit = (ScreenScale.screenLongSide + ScreenScale.cellWidth) / 214;
        visibleCols = Math.round(widthFit / zoom + zoom * 2.5F);
        float heightFit = (ScreenScale.screenShortSide + ScreenScale.cellHeight) / 108;
        visibleRows = Math.round(heightFit / zoom + zoom * 2.5F);
        updateViewOffset();
    }

    /**
     * Scaling the canvas about (pivotX, pivotY) moves the origin by pivot * (1 - zoom). This
     * method stores that shift so onTap can undo it.
     */
    public final void updateViewOffset() {
        viewOffsetX = Math.round((float)pivotX * (1.0F - zoom));
        viewOffsetY = Math.round((float)pivotY * (1.0F - zoom));
    }

    /**
     * Reloads the terrain file, then places the map origin so that a tile sits in the middle of
     * the screen. The fields set here are what draw needs before it can render the map.
     */
    public final void recalcLayout() {
        loadMapData();

        // Additive operators bind before >>, so the halving applies to the full difference.
        initOffsetX = ScreenScale.screenLongSide + ScreenScale.cellWidth - 214 >> 1;
        initOffsetY = ScreenScale.screenShortSide + ScreenScale.cellHeight - 108 >> 1;

        originX = initOffsetX;
        originY = initOffsetY;
        initialized = true;
    }

    /**
     * Reads the world or map file, depending on ServerConfig.state. The file holds two shorts
     * (width, height) and then width * height bytes with x as the outer loop. A read failure is
     * swallowed: the fields keep whatever was read so far, and tileGrid stays null if the header
     * itself failed.
     */
    public final void loadMapData() {
        short width = 0;
        short height = 0;
        DataInputStream stream = null;
        AssetLoader loader = AssetLoader.getInstance(GameActivity.instance);
        String path;

        if (ServerConfig.state == 1) {
            path = "map/world.bin";
        } else {
            path = "map/map.bin";
        }

        stream = loader.openStream(path);

        byte[][] grid = null;
        try {
            width = stream.readShort();
            height = stream.readShort();
            grid = new byte[width][height];
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    grid[x][y] = stream.readByte();
                }
            }
        } catch (IOException ex) {
        } finally {
            // Closes the data stream and then releases the loader's own handle, whether or not
            // reading succeeded.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {}
            }
            loader.closeStream();
        }

        mapWidth = width;
        mapHeight = height;
        tileGrid = grid;
    }

    /**
     * Draws the bobbing marker above the selected tile. It starts from the selected tile's map
     * pixel, adds the origin and 107 (half a tile width) minus 15, and then moves into screen
     * space by subtracting the camera.
     */
    public final void drawMarchAnimation(Canvas canvas, Paint paint) {
        if (marchAnimBitmap == null) {
            marchAnimBitmap = ImageLoader.loadImageFile("ani_mf", SpriteType.map);
        }

        // The offset is read before frameIndex is incremented and wrapped, so all eight entries
        // are shown in turn.
        int bobOffset = ARMY_BOB_OFFSETS[frameIndex++];
        if (frameIndex >= ARMY_BOB_OFFSETS.length) {
            frameIndex = 0;
        }

        int drawX = selectedScreenX + originX + 107 - 15;
        int drawY = selectedScreenY + originY - 16 + bobOffset;
        canvas.drawBitmap(marchAnimBitmap, (float)(drawX - cameraX), (float)(drawY - cameraY), paint);
    }

    /**
     * Draws a capital: the icon is bottom-aligned on the 108-pixel footprint, then the name label,
     * the badge and the count label follow. The badge size and the count position depend on
     * labelRect as left by the previous drawNameLabel, which may come from another tile.
     */
    public final void drawCapital(Canvas canvas, Paint paint, int drawX, int drawY, CapitalObject capital, int labelCenterX) {
        Bitmap capitalBitmap = getCityIcon(capital.image);
        canvas.drawBitmap(capitalBitmap, (float)drawX, (float)(drawY - (capitalBitmap.getHeight() - 108)), paint);

        int level = capital.level;
        // Clamps the level into the legionBackgrounds index range, so out-of-range levels use the
        // first or last background.
        if (level > MapResources.legionBackgrounds.length - 1) {
            level = MapResources.legionBackgrounds.length - 1;
        } else if (level < 0) {
            level = 0;
        }

        Bitmap levelBg = getResourceBitmap(MapResources.legionBackgrounds[level]);
        String displayName = capital.name;
        int flagId = capital.badgeId;
        Bitmap flagBitmap;

        if (flagBitmaps.indexOfKey(flagId) < 0) {
            Bitmap rawFlag = ImageLoader.loadImageFile(Integer.toString(flagId), SpriteType.badget);
            // A height of 0 means no label has been drawn yet, so a 25 x 25 badge is used.
            // Whichever size is chosen is cached with the badge for later draws.
            if (labelRect.height() == 0) {
                flagBitmap = BitmapScaler.scaleBitmap(rawFlag, 25, 25);
            } else {
                flagBitmap = BitmapScaler.scaleBitmap(rawFlag, labelRect.height(), labelRect.height());
            }
            flagBitmaps.append(flagId, flagBitmap);
        } else {
            flagBitmap = flagBitmaps.get(flagId);
        }

        // Builds a box centred on labelCenterX, twice the previous label height wide and one
        // height tall, starting 8 pixels below the previous label. Its width shifts the name label
        // right and the count label down.
        int rectLeft = labelCenterX - labelRect.height();
        int rectTop = labelRect.bottom + 8;
        int rectWidth = labelRect.height() * 2;
        int rectRight = rectLeft + rectWidth;
        int rectBottom = rectTop + labelRect.height();
        labelRect.set(rectLeft, rectTop, rectRight, rectBottom);

        if (legionLevelBitmap == null) {
            legionLevelBitmap = getResourceBitmap(LEGION_LEVEL_RES);
        }

        int labelX = drawX + labelRect.width() + flagBitmap.getWidth() + (levelBg.getWidth() >> 1) + 2;
        int labelY = drawY - levelBg.getHeight();
        drawNameLabel(canvas, paint, labelY, labelX, levelBg, displayName);

        // labelRect now holds the bounds set by drawNameLabel just above, so the badge sits
        // directly left of the name background.
        int flagX = labelRect.left - flagBitmap.getWidth();
        int flagY = drawY - (levelBg.getHeight() >> 1) - levelBg.getHeight();
        canvas.drawBitmap(flagBitmap, (float)flagX, (float)flagY, paint);

        // Level 0 uses icon 1 and every other level uses icon 0.
        Bitmap levelIcon = capital.level == 0 ? iconBitmaps[1] : iconBitmaps[0];
        drawCapitalLabel(canvas, paint, capital, levelIcon, labelCenterX, drawY + rectWidth + 17, capital.count);
    }

    /**
     * Draws a level icon at (drawX - 6, drawY - 31) and a number centred about 11 pixels right of
     * drawX. A negative count draws only the icon, and the text style is reset only when a capital
     * is given.
     */
    public final void drawCapitalLabel(Canvas canvas, Paint paint, CapitalObject capital, Bitmap bitmap, int drawX, int drawY, int mass) {
        if (BitmapUtil.isAlive(bitmap)) {
            canvas.drawBitmap(bitmap, (float)(drawX - 6), (float)(drawY - 31), paint);
        }

        if (mass >= 0) {
            int idx = mass >= 20 ? 19 : mass;
            int numLeft = drawX - (numberWidths[idx] >> 1) + 11;
            int numTop = drawY - 9;

            if (capital != null) {
                paint.setTextSize(17.0F);
                paint.setColor(Color.WHITE);
            }

            canvas.drawText(Integer.toString(mass), numLeft, numTop, paint);
        }
    }

    /**
     * Works like drawCapitalLabel, with extra offsets for the number. For a FieldUnit with a
     * non-zero fieldValue, the number uses a 21-pixel gold style and a baseline at drawY instead
     * of drawY - 9.
     */
    public final void drawLevelBadge(Canvas canvas, Paint paint, FieldUnit field, Bitmap bitmap, int drawX, int drawY, int level, int offsetX, int offsetY) {
        if (BitmapUtil.isAlive(bitmap)) {
            canvas.drawBitmap(bitmap, (float)(drawX - 6), (float)(drawY - 31), paint);
        }

        if (level >= 0) {
            int idx = level >= 20 ? 19 : level;
            int numLeft = drawX - (numberWidths[idx] >> 1) + 11 + offsetX;
            int numTop = drawY - 9;

            if (field != null) {
                if (field.fieldValue != 0) {
                    paint.setTextSize(21.0F);
                    paint.setColor(Color.argb(255, 255, 213, 0));
                    numTop = drawY;
                } else {
                    paint.setTextSize(17.0F);
                    paint.setColor(Color.WHITE);
                }
            }

            canvas.drawText(Integer.toString(level), numLeft, numTop + offsetY, paint);
        }
    }

    /**
     * When armyListDirty is set, rebuilds the expedition lines from message 15015 and forwards
     * each expedition to the open dialogs. The current lines are then drawn every frame.
     */
    public final void drawMapObjects(Canvas canvas, Paint paint) {
        if (armyListDirty) {
            ExpeditionList expList = (ExpeditionList)GameData.getMessageCache().getMessage(15015);
            if (expList.items.size() >= 0) {
                soldierLines.clear();
                for (int i = 0; i < expList.items.size(); i++) {
                    ExpeditionInfo expInfo = (ExpeditionInfo)expList.items.get(i);
                    // toScreen takes the y coordinate first here, and adding 107 and 54 (half a
                    // tile) afterwards anchors each line at tile centres instead of top-left
                    // corners.
                    int startScreenX = toScreenX(expInfo.startY, expInfo.startX, 214, 108);
                    int startScreenY = toScreenY(expInfo.startY, expInfo.startX, 214, 108);
                    int endScreenX = toScreenX(expInfo.targetY, expInfo.targetX, 214, 108);
                    int endScreenY = toScreenY(expInfo.targetY, expInfo.targetX, 214, 108);

                    // The line also receives origin minus camera, the translation from map pixels
                    // to screen pixels at build time. draw and update pass the current translation
                    // later.
                    SoldierLine line = new SoldierLine(expInfo,
                        startScreenX + originX - cameraX + 107, startScreenY + originY - cameraY + 54,
                        endScreenX + originX - cameraX + 107, endScreenY + originY - cameraY + 54,
                        originX - cameraX, originY - cameraY);
                    soldierLines.add(line);

                    Iterator iter = cityCache.keySet().iterator();
                    while (iter.hasNext()) {
                        Long key = (Long)iter.next();
                        ExpeditionInfoDialog dialog = cityCache.get(key);
                        dialog.onExpeditionUpdated((ExpeditionInfo)expList.items.get(i));
                    }
                }
            }
            // Clearing the flag here, after the rebuild, lets tap hit-tests and the expiry pass in
            // update resume on the new lines.
            touchMoved = false;
            armyListDirty = false;
        }

        for (int i = 0; i < soldierLines.size(); i++) {
            SoldierLine line = soldierLines.get(i);
            line.draw(canvas, paint, originX - cameraX, originY - cameraY);
        }
    }

    /**
     * Draws a run of tiles with fixed tx, starting at ty - 1. The run is 2 * cap + 2 tiles long
     * when cap is even and 2 * cap + 1 when odd, where cap = min(radius, ringRadius). For example,
     * cap 3 draws ty - 1 to ty + 5, and cap 4 draws ty - 1 to ty + 8. Tiles outside the map are
     * skipped.
     */
    public final void drawTileColumn(Canvas canvas, Paint paint, int drawX, int drawY, int radius, int tx, int ty, int ringRadius, int mapW, int mapH) {
        int radiusCap;
        if (ringRadius > radius) {
            radiusCap = radius;
        } else {
            radiusCap = ringRadius;
        }

        int half = radiusCap % 2;
        int tileCount = (radiusCap << 1) + (half == 0 ? 2 : 1);
        int startY = ty - 1;

        for (int i = 0; i < tileCount; i++) {
            int currentTy = startY + i;
            if (tx >= 0 && tx < mapW && currentTy >= 0 && currentTy < mapH) {
                drawTile(canvas, paint, tx, currentTy, drawX, drawY);
            }
        }
    }

    /**
     * Draws one tile: terrain, then the object on it by type, then a record tag and badges. Its
     * parameters named cameraX and cameraY hold camera minus origin, so the position is the map
     * pixel plus origin minus camera. The object and record lookups use key mapWidth * tx + ty.
     */
    public final void drawTile(Canvas canvas, Paint paint, int tx, int ty, int cameraX, int cameraY) {
        int screenX = toScreenX(tx, ty, 214, 108);
        int screenY = toScreenY(tx, ty, 214, 108);
        int drawX = screenX - cameraX;
        int drawY = screenY - cameraY;
        int mapKey = mapWidth * tx + ty;
        MapObject mo = mapObjects.get(Integer.valueOf(mapKey));
        // labelX is the horizontal centre of the 214-pixel footprint, and labelY is 27 pixels
        // above its bottom edge.
        int labelY = drawY + 108 - 27;
        int labelX = drawX + 107;
        RecordMap brmap = (RecordMap)GameData.getMessageCache().getMessage(5062);

        // A tile without an object still gets its terrain and any record tag, then returns before
        // the type switch and the badges.
        if (mo == null) {
            drawSpaceTile(canvas, paint, (SpaceObject)mo, labelX, tx, ty, drawX, drawY);
            if (brmap.records.containsKey(Integer.valueOf(mapKey))) {
                RecordItem record = (RecordItem)brmap.records.get(Integer.valueOf(mapKey));
                if (mapTagLight == null || mapTagTitleBg == null) {
                    mapTagLight = ImageLoader.loadAssetPng("map_tag_light", SpriteType.map);
                    mapTagTitleBg = ImageLoader.loadAssetPng("map_tag_title_bg", SpriteType.map);
                }
                // A tag is drawn only when its mark image has already been loaded into
                // smallMarkCache, so tags appear once their async loads finish.
                if (smallMarkCache != null && smallMarkCache.containsKey(record.name)) {
                    canvas.drawBitmap(mapTagLight, (float)(labelX - (mapTagLight.getWidth() >> 1)), (float)(labelY - mapTagLight.getHeight()), paint);
                    canvas.drawBitmap(mapTagTitleBg, (float)(labelX - (mapTagTitleBg.getWidth() >> 1)), (float)(labelY - mapTagLight.getHeight()), paint);
                    canvas.drawBitmap(smallMarkCache.get(record.name),
                        (float)(labelX - (mapTagTitleBg.getWidth() >> 1)), (float)(labelY - mapTagLight.getHeight()), paint);
                    canvas.drawText(record.text,
                        labelX - (mapTagTitleBg.getWidth() >> 1)
                            + smallMarkCache.get(record.name).getWidth() + 2,
                        labelY - mapTagLight.getHeight() + mapTagTitleBg.getHeight() - 14,
                        paint);
                }
            }
            return;
        }

        // Resets the text style, because earlier helpers leave their own size and colour on the
        // shared paint.
        paint.setTextSize(17.0F);
        paint.setColor(Color.WHITE);

        switch (mo.objectType) {
            case PLAYER:
                drawPlayerCity(canvas, paint, drawX, drawY, (PlayerObject)mo, labelY, labelX);
                break;
            case SPACE:
                drawSpaceTile(canvas, paint, (SpaceObject)mo, labelX, tx, ty, drawX, drawY);
                break;
            case FIELDD:
                // Field effects draw over the terrain bitmap of their own tile.
                Bitmap fieldBitmap = loadTileBitmap(tileGrid[tx][ty]);
                FieldUnit field = (FieldUnit)mo;
                drawFieldTile(canvas, paint, fieldBitmap, mapKey, drawX, drawY, field, labelX, labelY);
                drawFieldLabel(canvas, paint, field, labelX, labelY, drawY);
                break;
            case CREEP:
            case SPCREEP:
            case TSPCREEP:
                // Creep tiles draw plain terrain first and the creep over it, then attack,
                // boss-death and result overlays in that order, so later overlays cover earlier
                // ones.
                Bitmap creepBitmap = loadTileBitmap(tileGrid[tx][ty]);
                drawSpaceTile(canvas, paint, (SpaceObject)null, labelX, tx, ty, drawX, drawY);
                drawCreep(canvas, paint, creepBitmap, drawX, drawY, mapKey, (EffectData)mo, labelX, labelY);

                AttackEffect atkEffect = effectViews.get(mapKey);
                if (atkEffect != null) {
                    atkEffect.drawAttack(canvas, paint, drawX, drawY);
                }

                BossDeadEffect bossDeadEffect = bossDeadViews.get(mapKey);
                if (bossDeadEffect != null) {
                    bossDeadEffect.draw2(canvas, paint, drawX, drawY);
                }

                BattleResultEffect brEffect = tagViews.get(mapKey);
                if (brEffect != null) {
                    brEffect.drawResult(canvas, paint, drawX, drawY);
                }
                break;
            case STRONGHOLD:
                Bitmap strongholdBitmap = loadTileBitmap(tileGrid[tx][ty]);
                drawStronghold(canvas, paint, strongholdBitmap, mapKey, drawX, drawY, (StrongholdObject)mo, labelX, labelY);
                break;
            case CAPITIAL:
                drawCapital(canvas, paint, drawX, drawY, (CapitalObject)mo, labelX);
                break;
            default:
                break;
        }

        // Same record tag as for empty tiles, drawn after the object so that it stays on top.
        if (brmap.records.containsKey(Integer.valueOf(mapKey))) {
            RecordItem record = (RecordItem)brmap.records.get(Integer.valueOf(mapKey));
            if (mapTagLight == null || mapTagTitleBg == null) {
                mapTagLight = ImageLoader.loadAssetPng("map_tag_light", SpriteType.map);
                mapTagTitleBg = ImageLoader.loadAssetPng("map_tag_title_bg", SpriteType.map);
            }
            if (smallMarkCache != null && smallMarkCache.containsKey(record.name)) {
                canvas.drawBitmap(mapTagLight, (float)(labelX - (mapTagLight.getWidth() >> 1)), (float)(labelY - mapTagLight.getHeight()), paint);
                canvas.drawBitmap(mapTagTitleBg, (float)(labelX - (mapTagTitleBg.getWidth() >> 1)), (float)(labelY - mapTagLight.getHeight()), paint);
                canvas.drawBitmap(smallMarkCache.get(record.name),
                    (float)(labelX - (mapTagTitleBg.getWidth() >> 1)), (float)(labelY - mapTagLight.getHeight()), paint);
                canvas.drawText(record.text,
                    labelX - (mapTagTitleBg.getWidth() >> 1)
                        + smallMarkCache.get(record.name).getWidth() + 2,
                    labelY - mapTagLight.getHeight() + mapTagTitleBg.getHeight() - 14,
                    paint);
            }
        }

        // The drawX passed here becomes the left anchor for the four-badge layout.
        drawTroopBadges(canvas, paint, mo, drawX, labelX, labelY);
    }

    /**
     * Returns the cached terrain bitmap, or loads it from the map sprites using the number as its
     * file name. A failed load is not cached, so it is retried on the next call, and terrain of 66
     * or more yields null.
     */
    public Bitmap loadTileBitmap(int terrain) {
        if (terrain < 66) {
            Bitmap cached = tileBitmaps[terrain];
            if (cached != null) {
                return cached;
            }

            Bitmap bitmap = ImageLoader.loadImageFile(Integer.toString(terrain), SpriteType.map);
            if (bitmap != null) {
                tileBitmaps[terrain] = bitmap;
            }
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Draws the terrain bitmap unless the space is locked. A locked space draws a shared stay
     * sprite over the terrain instead, using the ocean variant for spaceId 8 or 9. An unlocked
     * space of kind 1 draws the atomic overlay, and an owned space adds a resource icon for its
     * slot count.
     */
    public final void drawSpaceTile(Canvas canvas, Paint paint, SpaceObject space, int labelX, int tx, int ty, int drawX, int drawY) {
        Bitmap tileBitmap = loadTileBitmap(tileGrid[tx][ty]);
        if (BitmapUtil.isAlive(tileBitmap)) {
            int heightOffset = tileBitmap.getHeight() - 108;
            if (space == null || !space.locked) {
                canvas.drawBitmap(tileBitmap, (float)drawX, (float)(drawY - heightOffset), paint);
            }
        }

        if (space != null) {
            if (space.locked) {
                if (space.spaceId == 8 || space.spaceId == 9) {
                    // Each stay sprite is a single instance shared by all locked tiles, created
                    // with the coordinates of the first locked tile that needs it.
                    if (oceanArmyStaySprite == null) {
                        oceanArmyStaySprite = new CreepMassEffect("map_oceanArmyStay", space.tileX, space.tileY);
                    }
                    if (oceanArmyStaySprite != null) {
                        int heightOffset = tileBitmap.getHeight() - 108;
                        oceanArmyStaySprite.drawEffect(canvas, paint, tileBitmap, drawX, drawY - heightOffset, drawX, drawY);
                    }
                } else {
                    if (armyStaySprite == null) {
                        armyStaySprite = new CreepMassEffect("map_armyStay", space.tileX, space.tileY);
                    }
                    if (armyStaySprite != null) {
                        int heightOffset = tileBitmap.getHeight() - 108;
                        armyStaySprite.drawEffect(canvas, paint, tileBitmap, drawX, drawY - heightOffset, drawX, drawY);
                    }
                }
            } else if (space.kind == 1) {
                if (atomicBitmap == null) {
                    atomicBitmap = ImageLoader.loadAssetPng("atomic", SpriteType.map);
                }
                if (BitmapUtil.isAlive(atomicBitmap)) {
                    int heightOffset = atomicBitmap.getHeight() - 108;
                    canvas.drawBitmap(atomicBitmap, (float)drawX, (float)(drawY - heightOffset), paint);
                }
            }
        }

        if (space != null && space.hasOwner) {
            drawResourceIcon(canvas, paint, labelX - 6, drawY, space.slotCount);
        }
    }

    /**
     * Draws a player city icon, an optional shield animation, a protect overlay, and then, unless
     * the player is hidden, a name label with an optional coloured text line above it.
     */
    public final void drawPlayerCity(Canvas canvas, Paint paint, int drawX, int drawY, PlayerObject player, int labelY, int labelX) {
        Bitmap cityBitmap = getCityIcon(player.displayName);
        int heightOffset = cityBitmap.getHeight() - 108;
        canvas.drawBitmap(cityBitmap, (float)drawX, (float)(drawY - heightOffset), paint);

        // For faction 1, rank 40 and up draws the shield with false and ranks 1 to 39 draw it with
        // true. Rank 0 or below draws no shield.
        if (player.faction == 1) {
            if (player.rank >= 40) {
                shieldLayer.draw(canvas, paint, labelX, drawY + 108, false);
            } else if (player.rank >= 1) {
                shieldLayer.draw(canvas, paint, labelX, drawY + 108, true);
            }
        }

        if (player.vip || player.online || player.banned) {
            Bitmap protectBitmap = getCityIcon("protect");
            int protHeightOffset = protectBitmap.getHeight() - 108;
            canvas.drawBitmap(protectBitmap, (float)drawX, (float)(drawY - protHeightOffset), paint);
        }

        if (!player.hidden) {
            Bitmap flagBitmap = getResourceBitmap(MapResources.ownerFlagIcons[player.power]);
            String displayText = player.alliance;
            // When the player has a title, the title replaces the alliance text.
            if (player.hasTitle) {
                displayText = player.title;
            }
            drawNameLabel(canvas, paint, drawY, labelX, flagBitmap, displayText);

            // The extra text line is drawn only without a title. Its background starts 10 pixels
            // left of the centred text and ends 19 pixels above the label baseline. signature must
            // be a colour string that Color.parseColor accepts, or that call throws.
            if (!player.hasTitle && player.avatar.length() > 0) {
                int textWidth = (int)paint.measureText(player.avatar, 0, player.avatar.length());
                int bgLeft = labelX - (textWidth >> 1) - 10;
                int textTop = drawY + 8 - 2;
                int bgTop = textTop - 17 - 4 + 2;

                Bitmap bgBitmap = getResourceBitmap(R.drawable.creep_mass);
                int bgHeight = bgBitmap.getHeight();
                canvas.drawBitmap(bgBitmap,
                    new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight()),
                    new Rect(bgLeft - 2, bgTop - bgHeight, bgLeft + textWidth, bgTop),
                    paint);

                paint.setColor(Color.parseColor(player.signature));
                canvas.drawText(player.avatar, 0, player.avatar.length(), bgLeft, textTop - bgHeight, paint);
            }
        }
    }

    /**
     * Creates one stay effect per tile key on first draw, from the field's name and coordinates,
     * then draws it bottom-aligned over the terrain bitmap each frame.
     */
    public final void drawFieldTile(Canvas canvas, Paint paint, Bitmap tileBitmap, int mapKey, int drawX, int drawY, FieldUnit field, int labelX, int labelY) {
        CreepMassEffect effect = stayViews.get(mapKey);
        if (effect == null) {
            effect = new CreepMassEffect(field.fieldName, field.tileX, field.tileY);
            stayViews.put(mapKey, effect);
        }
        int heightOffset = tileBitmap.getHeight() - 108;
        effect.drawEffect(canvas, paint, tileBitmap, drawX, drawY - heightOffset, drawX, drawY);
    }

    /**
     * Creates one effect per stronghold key on first draw, with its own fixed-colour bold 20-pixel
     * text. On creation, state 0 starts a countdown from remainingBuild, state 2 from
     * remainingOccupy, and other states from 0; update then counts the value down by 1000 per
     * call.
     */
    public final void drawStronghold(Canvas canvas, Paint paint, Bitmap tileBitmap, int mapKey, int drawX, int drawY, StrongholdObject stronghold, int labelX, int labelY) {
        CreepMassEffect effect = massEffects.get(mapKey);
        if (effect == null) {
            effect = new CreepMassEffect(stronghold.name, stronghold.tileX, stronghold.tileY);
            effect.textPaint = new Paint();
            effect.textPaint.setColor(-2949375);
            effect.textPaint.setFakeBoldText(true);
            effect.textPaint.setAntiAlias(true);
            effect.textPaint.setTextSize(20.0F);
            effect.anchorX = labelX - 36;
            effect.anchorY = drawY + 5;

            switch (stronghold.state) {
                case 0:
                    effect.mass = stronghold.remainingBuild;
                    effect.textId = R.string.nv01s800;
                    break;
                case 1:
                    effect.mass = 0L;
                    effect.textId = R.string.nv01s798;
                    break;
                case 2:
                    effect.mass = stronghold.remainingOccupy;
                    effect.textId = R.string.nv01s799;
                    break;
                case 3:
                    effect.mass = 0L;
                    effect.textId = R.string.nv01s810;
                    break;
            }
            massEffects.put(mapKey, effect);
        }

        // The anchor and text are refreshed every frame from the current state, but mass is set
        // only when the effect is created.
        int heightOffset = tileBitmap.getHeight() - 108;
        effect.drawEffect(canvas, paint, tileBitmap, drawX, drawY - heightOffset, drawX, drawY);
        effect.anchorX = labelX - 36;
        effect.anchorY = drawY + 5;

        switch (stronghold.state) {
            case 0:
                effect.textId = R.string.nv01s800;
                break;
            case 1:
                effect.textId = R.string.nv01s798;
                break;
            case 2:
                effect.textId = R.string.nv01s799;
                break;
            case 3:
                effect.textId = R.string.nv01s810;
                break;
        }

        effect.drawLabel(canvas, paint, stronghold.flags, stronghold.ownerName, stronghold.ownerLevel);
    }

    /**
     * Creates one HP bar per creep key on first draw. It is skipped only when state is 1, its
     * countdown is spent and kind is 1 or 2. Otherwise it draws animated frames (kind 0) or the
     * static tile, then the level icon and number, and then the bar.
     */
    public final void drawCreep(Canvas canvas, Paint paint, Bitmap tileBitmap, int drawX, int drawY, int mapKey, EffectData ed, int labelX, int labelY) {
        HpBarEffect hpBar = armyViews.get(mapKey);
        if (hpBar == null) {
            hpBar = new HpBarEffect(ed);

            hpBar.setMass(ed.mass);
            if (ed.maxHp != 0) {
                // Integer percentage: for example, hp 350 of maxHp 1000 gives 35. A maxHp of 0
                // skips the bar to avoid dividing by zero.
                int hpPercent = ed.hp * 100 / ed.maxHp;
                hpBar.setHpPercent(hpPercent);
            }

            hpBar.setPosition(labelX - 36, drawY + 5);
            hpBar.loadFrames();
            armyViews.put(mapKey, hpBar);
        }

        if (ed.state != 1 || hpBar.mass > 0L || ed.kind != 2 && ed.kind != 1) {
            if (hpBar.kind == 0) {
                hpBar.drawFrames(canvas, paint, drawX, drawY - 24);
            } else {
                hpBar.drawTile(canvas, paint, tileBitmap, drawX, drawY, drawX, drawY);
            }

            int level = ed.level;
            if (level >= 0 && !hpBar.hidden) {
                int idx = level >= 20 ? 19 : level;
                int numLeft = labelX - (numberWidths[idx] >> 1) + 8;
                int numTop = labelY - 9;
                int iconLeft = labelX - 6;
                int iconTop = labelY - 31;
                int iconSize = 0;
                Bitmap levelBitmap = null;

                // Each creep kind picks an icon and a shift. iconSize moves the icon that many
                // pixels left and a third as many up; for example, kind 2 moves it 18 left and 6
                // up. Kinds outside 0 to 5 pick no icon, but the number is still drawn.
                switch (ed.kind) {
                    case 0:
                        levelBitmap = iconBitmaps[0];
                        iconSize = -3;
                        break;
                    case 1:
                        levelBitmap = iconBitmaps[5];
                        break;
                    case 2:
                        levelBitmap = iconBitmaps[6];
                        iconSize = -18;
                        break;
                    case 3:
                        levelBitmap = iconBitmaps[7];
                        iconSize = -2;
                        numTop = labelY - 7;
                        break;
                    case 4:
                        levelBitmap = iconBitmaps[8];
                        iconSize = -4;
                        break;
                    case 5:
                        levelBitmap = iconBitmaps[9];
                        iconSize = -15;
                        numTop = labelY - 14;
                        break;
                }

                if (BitmapUtil.isAlive(levelBitmap)) {
                    canvas.drawBitmap(levelBitmap,
                        (float)(iconLeft + iconSize),
                        (float)(iconTop + iconSize / 3),
                        paint);
                }
                canvas.drawText(Integer.toString(level), numLeft, numTop, paint);
            }

            // The bar position and percentage are refreshed every frame, so HP changes from new
            // tile data show without rebuilding the view.
            if (ed.maxHp != 0) {
                hpBar.setPosition(labelX - 36, drawY + 5);
                int hpPercent = ed.hp * 100 / ed.maxHp;
                hpBar.setHpPercent(hpPercent);
                hpBar.drawBar(canvas, paint);
            }
        }
    }

    /**
     * Picks the field's level icon by precedence: fieldState 1 beats a non-zero fieldValue, which
     * beats the repeatCount choice. A fieldFlag above 1 adds a resource icon, where flag 3 selects
     * the animated range; for example, repeatCount 2 with flag 3 gives icon 8.
     */
    public final void drawFieldLabel(Canvas canvas, Paint paint, FieldUnit field, int labelX, int labelY, int drawY) {
        Bitmap levelBitmap;
        int level;
        int iconOffsetX = 0;
        int iconOffsetY = 0;

        if (field.repeatCount == 0) {
            level = field.fieldLevel;
            levelBitmap = iconBitmaps[1];
        } else {
            level = field.fieldLevel;
            levelBitmap = iconBitmaps[0];
        }

        if (field.fieldValue != 0) {
            level = field.fieldLevel;
            levelBitmap = iconBitmaps[4];
        }

        if (field.fieldState == 1) {
            level = field.fieldLevel;
            levelBitmap = iconBitmaps[7];
            iconOffsetX = -1;
            iconOffsetY = 2;
        }

        drawLevelBadge(canvas, paint, field, levelBitmap, labelX, labelY, level, iconOffsetX, iconOffsetY);
        byte fieldFlag = field.fieldFlag;

        if (fieldFlag > 1) {
            int res = field.repeatCount;
            if (fieldFlag == 3) {
                res += 6;
            }
            drawResourceIcon(canvas, paint, labelX - 6, drawY, res);
        }
    }

    /**
     * Draws a resource icon centred on drawX and 25 pixels above drawY, loading it through
     * ImageLoader on each call. Kinds 6 to 11 also draw the shared collect animation, and any
     * other kind draws nothing.
     */
    public final void drawResourceIcon(Canvas canvas, Paint paint, int drawX, int drawY, int kind) {
        Bitmap bitmap;
        switch (kind) {
            case 0: case 1: case 2: case 3: case 4: case 5:
                bitmap = ImageLoader.loadImageFile(MapResources.fieldCollectIcons[kind], SpriteType.map);
                canvas.drawBitmap(bitmap, (float)(drawX - bitmap.getWidth() / 2), (float)(drawY - 25), paint);
                break;
            case 6: case 7: case 8: case 9: case 10: case 11:
                int iconKind = kind;
                bitmap = ImageLoader.loadImageFile(MapResources.fieldCollectIcons[iconKind], SpriteType.map);
                canvas.drawBitmap(bitmap, (float)(drawX - bitmap.getWidth() / 2), (float)(drawY - 25), paint);
                if (effectLayer != null) {
                    effectLayer.draw(canvas, paint, drawX, drawY);
                }
                break;
        }
    }

    /**
     * Lays out up to four badges 62 pixels above the label line, spaced by the width of badge 0.
     * One badge sits at labelX - 6, two straddle that point, three add a centre badge, four run
     * rightward from the anchor at one to four widths, and larger counts draw nothing.
     */
    public void drawTroopBadges(Canvas canvas, Paint paint, MapObject mo, int cameraX, int labelX, int drawY) {
        int iconCount = mo.iconCount;
        if (iconCount <= 0) {
            return;
        }

        ArrayList<Integer> iconIds = mo.iconIds;
        if (iconCount == 1) {
            int id0 = iconIds.get(0).intValue();
            Bitmap bmp0 = espionageBitmaps[id0];
            canvas.drawBitmap(bmp0, (float)(labelX - 6), (float)(drawY - 62), paint);
        } else if (iconCount == 2) {
            int id0 = iconIds.get(0).intValue();
            Bitmap bmp0 = espionageBitmaps[id0];
            int baseX = labelX - 6;
            canvas.drawBitmap(bmp0, (float)(baseX - espionageBitmaps[0].getWidth()), (float)(drawY - 62), paint);

            int id1 = iconIds.get(1).intValue();
            Bitmap bmp1 = espionageBitmaps[id1];
            canvas.drawBitmap(bmp1, (float)(baseX + espionageBitmaps[0].getWidth()), (float)(drawY - 62), paint);
        } else if (iconCount == 3) {
            int id0 = iconIds.get(0).intValue();
            Bitmap bmp0 = espionageBitmaps[id0];
            int baseX = labelX - 6;
            canvas.drawBitmap(bmp0, (float)baseX, (float)(drawY - 62), paint);

            int id1 = iconIds.get(1).intValue();
            Bitmap bmp1 = espionageBitmaps[id1];
            canvas.drawBitmap(bmp1, (float)(baseX - espionageBitmaps[0].getWidth()), (float)(drawY - 62), paint);

            int id2 = iconIds.get(2).intValue();
            Bitmap bmp2 = espionageBitmaps[id2];
            canvas.drawBitmap(bmp2, (float)(baseX + espionageBitmaps[0].getWidth()), (float)(drawY - 62), paint);
        } else if (iconCount == 4) {
            int id0 = iconIds.get(0).intValue();
            Bitmap bmp0 = espionageBitmaps[id0];
            canvas.drawBitmap(bmp0, (float)(cameraX + espionageBitmaps[0].getWidth()), (float)(drawY - 62), paint);

            int id1 = iconIds.get(1).intValue();
            Bitmap bmp1 = espionageBitmaps[id1];
            canvas.drawBitmap(bmp1, (float)(cameraX + espionageBitmaps[0].getWidth() * 2), (float)(drawY - 62), paint);

            int id2 = iconIds.get(2).intValue();
            Bitmap bmp2 = espionageBitmaps[id2];
            canvas.drawBitmap(bmp2, (float)(cameraX + espionageBitmaps[0].getWidth() * 3), (float)(drawY - 62), paint);

            int id3 = iconIds.get(3).intValue();
            Bitmap bmp3 = espionageBitmaps[id3];
            canvas.drawBitmap(bmp3, (float)(cameraX + espionageBitmaps[0].getWidth() * 4), (float)(drawY - 62), paint);
        }
    }

    /**
     * Centres text on labelX with its baseline at drawY + 6. A background is stretched from 28
     * pixels left of the text to 8 right, from 19 above the baseline to 6 below, and the box is
     * left in labelRect. For example, width 60 at labelX 100 and drawY 0 gives the box (42, -13,
     * 138, 12).
     */
    public final void drawNameLabel(Canvas canvas, Paint paint, int drawY, int labelX, Bitmap bgIcon, String text) {
        int textWidth = (int)paint.measureText(text, 0, text.length());
        int left = labelX - (textWidth >> 1);
        int top = drawY + 8 - 2;

        this.labelRect.set(left - 8 - 20, top - 17 - 4 + 2, textWidth + left + 8, top + 8 - 2);
        BitmapScaler.drawScaled(canvas, bgIcon, this.labelRect);

        // White is set after the background is drawn, so the text colour does not depend on the
        // previous caller.
        paint.setColor(Color.WHITE);
        canvas.drawText(text, 0, text.length(), left, top, paint);
    }

    /**
     * Maps a tap to a tile. It adds the camera offset scaled by zoom to the screen point, removes
     * the pivot shift, and resolves the result against a zoom-scaled tile size. Expedition lines
     * are hit-tested first and consume the tap; otherwise a tile with an object is selected and
     * its action runs.
     */
    @Override
    public void onTap(int screenX, int screenY) {
        int camX = Math.round((cameraX - originX) * zoom + screenX);
        int camY = Math.round((cameraY - originY) * zoom + screenY);
        int tileW = Math.round(zoom * 214.0F);
        int tileH = Math.round(zoom * 108.0F);
        int[] tilePos = pixelToTile(camX - viewOffsetX, camY - viewOffsetY, tileW, tileH);

        // Lines are hit-tested only when the list is not about to be rebuilt and only while their
        // tail has not expired.
        if (!armyListDirty) {
            for (int i = 0; i < soldierLines.size(); i++) {
                SoldierLine line = soldierLines.get(i);
                if (!line.tailPart.isExpired()) {
                    boolean tapped = line.headPart.hitTest(screenX - viewOffsetX, screenY - viewOffsetY,
                        originX - cameraX, originY - cameraY, zoom);
                    if (tapped) {
                        line.headPart.register();
                        return;
                    }
                }
            }
        }

        // Any in-bounds tap plays the button sound, even on a tile without an object.
        if (tilePos[0] >= 0 && tilePos[0] < mapWidth && tilePos[1] >= 0 && tilePos[1] < mapHeight) {
            SoundPlayer.playButtonSound((byte)0);
            int tx = tilePos[0];
            int ty = tilePos[1];
            int mapKey = ty * mapWidth + tx;
            MapObject mo = mapObjects.get(Integer.valueOf(mapKey));

            if (mo != null) {
                ObjectType ot = mo.objectType;
                selectedTileCoords[0] = tx;
                selectedTileCoords[1] = ty;

                switch (ot) {
                    case PLAYER:
                        // Moves the bobbing marker to the tapped tile before the action task runs.
                        setSelectedOrigin(ty, tx);
                        FieldActionTask actionTask = new FieldActionTask(tx, ty);
                        PlayerObject player = (PlayerObject)mo;
                        actionTask.setMode(player.faction, player.rank);
                        actionTask.execute();
                        break;
                    case SPACE:
                    case FIELDD:
                    case CREEP:
                    case SPCREEP:
                    case TSPCREEP:
                    case STRONGHOLD:
                        setSelectedOrigin(ty, tx);
                        new FieldActionTask(tx, ty).execute();
                        break;
                    case CAPITIAL:
                        setSelectedOrigin(ty, tx);
                        new LegionSelectionHandler().updateFrom((CapitalObject)mo);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onPointerUp(int x, int y) {
    }

    /**
     * Handles finished requests. Only a stateCode of 1 is acted on, and each branch keys off the
     * protocol id.
     */
    @Override
    public void onProtocolFinished(Protocol protocol) {
        int protocolId = protocol.protocolId;

        if (protocolId == 15001) {
            if (protocol.stateCode == 1) {
                // For each key that update marked with 15001, stores one queued batch if any is
                // waiting, then updates that tile's HP bar. A creep object gives the bar new data,
                // and any other or missing object hides it. The key is then reset to 0 so it is
                // handled only once.
                for (int i = 0; i < pendingTileIds.size(); i++) {
                    Integer pendingId = Integer.valueOf(pendingTileIds.valueAt(i));
                    if (pendingId != null && pendingId.intValue() == 15001) {
                        if (pendingTileBatches.size() > 0) {
                            MapObject[] batch = pendingTileBatches.poll();
                            if (batch != null) {
                                int batchLen = batch.length;
                                if (mapObjects.size() + batchLen >= 200) {
                                    pruneCaches();
                                }
                                storeTiles(batchLen, batch);
                            }
                        }

                        int tileKey = pendingTileIds.keyAt(i);
                        MapObject mo = mapObjects.get(Integer.valueOf(tileKey));
                        HpBarEffect hpBar = armyViews.get(tileKey);
                        if (hpBar != null) {
                            if (mo != null) {
                                ObjectType moType = mo.objectType;
                                if (moType == ObjectType.CREEP || moType == ObjectType.SPCREEP || moType == ObjectType.TSPCREEP) {
                                    hpBar.setData((EffectData)mo);
                                } else {
                                    hpBar.hide();
                                }
                            } else {
                                hpBar.hide();
                            }
                        }
                        pendingTileIds.put(tileKey, 0);
                    }
                }
            }
        } else if (protocolId == 15015) {
            if (protocol.stateCode == 1) {
                // The rebuild happens on the next draw, in drawMapObjects.
                armyListDirty = true;
            }
        } else if (protocolId == 26007) {
            // Drains the attack events. Each event hides every line on its route, and, if its tile
            // is on screen, starts an attack animation, creating it on first use. Each visibility
            // check rebuilds the visible-tile list.
            if (prefFlag16 != 0 && protocol.stateCode == 1) {
                ArmyEventBatch batch = (ArmyEventBatch)protocol;
                while (batch.events.size() > 0) {
                    ArmyEvent evt = (ArmyEvent)batch.events.remove(0);
                    long expId = evt.routeId;
                    for (int i = 0; i < soldierLines.size(); i++) {
                        SoldierLine line = soldierLines.get(i);
                        if (line.routeId == expId) {
                            line.visible = false;
                        }
                    }
                    if (isTileVisible(evt.tileX, evt.tileY)) {
                        AttackEffect effect = effectViews.get(evt.effectKey);
                        if (effect == null) {
                            effect = new AttackEffect(expId);
                            effectViews.put(evt.effectKey, effect);
                        }
                        effect.start();
                    }
                }
            }
        } else if (protocolId == 26008 && prefFlag16 != 0 && protocol.stateCode == 1) {
            BattleResultBatch batch = (BattleResultBatch)protocol;
            while (batch.events.size() > 0) {
                BattleResult br = (BattleResult)batch.events.remove(0);
                if (isTileVisible(br.tileX, br.tileY)) {
                    BattleResultEffect brEffect = tagViews.get(br.tileId);
                    if (brEffect == null) {
                        brEffect = new BattleResultEffect(br.resultType, br.tileX, br.tileY, br.timestamp);
                        tagViews.put(br.tileId, brEffect);
                    }
                    brEffect.restart(br.resultType, br.tileX, br.tileY, br.timestamp);

                    if (br.resultType == 1) {
                        HpBarEffect hpBar = armyViews.get(br.tileId);
                        if (hpBar != null) {
                            hpBar.markDone();
                        }

                        BossDeadEffect bossDead = bossDeadViews.get(br.tileId);
                        if (bossDead == null) {
                            bossDead = new BossDeadEffect(br.terrain, br.tileX, br.tileY, br.resultType);
                            bossDeadViews.put(br.tileId, bossDead);
                        }
                        bossDead.start(br.terrain, br.tileX, br.tileY, br.resultType);
                    }
                }
            }
        }
    }

    /**
     * Lists on-screen tiles as flattened pairs with the second coordinate first. It steps
     * visibleRows + 2 diagonal rows of visibleCols + 3 steps, adding two neighbouring tiles per
     * step and dropping out-of-map ones; for example, 8 rows and 10 columns give at most 10 * 13 *
     * 2 = 260 tiles. It also copies the focus into cameraX and cameraY.
     */
    public final Vector<Integer> collectVisibleTiles() {
        int camX = focusTileX;
        int camY = focusTileY;
        cameraX = camX;
        cameraY = camY;

        int camLeft = camX - originX;
        int camTop = camY - originY;
        int rows = visibleRows + 2;
        int cols = visibleCols + 3;

        Vector<Integer> tiles = new Vector<Integer>();
        // The walk starts one column right and one row up from the tile under the screen's
        // top-left corner, so partly visible edge tiles are included.
        int colStart = pixelToColumn(camLeft, camTop, 214, 108) + 1;
        int rowStart = pixelToRow(camLeft, camTop, 214, 108) - 1;

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                int tx1 = colStart - j;
                int ty1 = rowStart + j;
                if (tx1 >= 0 && tx1 < mapWidth && ty1 >= 0 && ty1 < mapHeight) {
                    tiles.add(Integer.valueOf(ty1));
                    tiles.add(Integer.valueOf(tx1));
                }

                int tx2 = colStart - j;
                int ty2 = rowStart + j + 1;
                if (tx2 >= 0 && tx2 < mapWidth && ty2 >= 0 && ty2 < mapHeight) {
                    tiles.add(Integer.valueOf(ty2));
                    tiles.add(Integer.valueOf(tx2));
                }
            }
            // Each row moves both start coordinates one step, shifting the diagonal down the
            // screen.
            colStart++;
            rowStart++;
        }
        return tiles;
    }

    @Override
    public boolean onScaleBegin(ScaleGesture g) {
        return false;
    }

    /**
     * Scales toward zoom * factor, clamped to the zoom range, by post-scaling gestureMatrix about
     * the pivot with target / zoom. For example, zoom 1 and factor 1.2 post-scale by 1.2.
     * updateZoom picks up the change on the next frame.
     */
    @Override
    public boolean onScale(ScaleGesture g) {
        float scale = g.getScaleFactor();
        scale = zoom * scale;
        if (scale < minScale) scale = minScale;
        if (scale > MAX_SCALE) scale = MAX_SCALE;

        float currentGestureScale = getGestureScale();
        if (scale != currentGestureScale) {
            scale = scale / zoom;
            gestureMatrix.postScale(scale, scale, pivotX, pivotY);
        }
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGesture g) {
    }

    @Override
    public void onPointerDown(int x, int y) {
    }

    @Override
    public void updateEveryFrame() {
    }

    /**
     * Renders a frame while the scene is active. The zoom is applied to the canvas before anything
     * is drawn, so every helper below works in unscaled pixels. When initialized, it advances the
     * shared animations, fixes the camera, reports the focus tile, and then draws terrain, the
     * marker and the lines, in that order.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (!active) {
            return;
        }

        drawStartTime = System.currentTimeMillis();
        updateZoom();
        canvas.scale(zoom, zoom, (float)pivotX, (float)pivotY);
        canvas.drawColor(BACKGROUND_COLOR);
        System.currentTimeMillis();

        if (initialized) {
            effectLayer.advance();
            shieldLayer.advance();

            cameraX = focusTileX;
            cameraY = focusTileY;

            int tileX = pixelToColumn(cameraX, cameraY, 214, 108);
            int tileY = pixelToRow(cameraX, cameraY, 214, 108);
            // Row and column from the camera pixel are passed as tileY and tileX; setTileFocus
            // clamps them and updates the position button every frame.
            setTileFocus(tileY, tileX);

            System.currentTimeMillis();
            drawTerrain(canvas, labelPaint);

            System.currentTimeMillis();
            drawMarchAnimation(canvas, labelPaint);

            System.currentTimeMillis();
            drawMapObjects(canvas, labelPaint);
        }
        drawEndTime = System.currentTimeMillis();
        System.out.println("");
    }

    public long getDrawDuration() {
        return drawEndTime - drawStartTime;
    }

    /**
     * Makes the next applyCityPosition centre on this tile instead of the city. onEnter resets the
     * mode right after applying it, so the setting covers one entry.
     */
    public void setPendingFocus(int tx, int ty) {
        pendingMode = 30326;
        pendingX = tx;
        pendingY = ty;
    }

    /**
     * Returns the HP bar for a tile only while the tile is on screen, using key ty * mapWidth +
     * tx. Otherwise it returns null.
     */
    public HpBarEffect getArmyView(int tx, int ty) {
        if (isTileVisible(tx, ty)) {
            int mapKey = ty * mapWidth + tx;
            HpBarEffect view = armyViews.get(mapKey);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Per tick: once more than a second has passed since the last finger lift, queues the visible
     * tiles and refreshes the list. It posts a fetch while tiles are queued, stores one arriving
     * batch, syncs each line with its result tag, and moves each line by the current offset.
     */
    @Override
    public void tick() {

        if (pendingFetch) {
            if (System.currentTimeMillis() - lastTouchTime > 1000L) {
                pendingTileQueue.add(collectVisibleTiles());
                scheduleRefresh();
                pendingFetch = false;
            }
            // The position button is updated on every tick while a fetch is pending, including
            // ticks before the delay has passed.
            MainSceneUi.getInstance().mapPositionButton.updatePosition(selectedX, selectedY, currentTileX, currentTileY, mapWidth, mapHeight);
        }

        // A post can outrun the queue; fetchPendingTiles returns at once when it polls an empty
        // queue.
        if (pendingTileQueue.size() > 0) {
            scheduleFetch();
        }

        if (pendingTileBatches.size() > 0) {
            MapObject[] batch = pendingTileBatches.poll();
            if (batch != null) {
                int batchLen = batch.length;
                if (mapObjects.size() + batchLen >= 200) {
                    pruneCaches();
                }
                storeTiles(batchLen, batch);
            }
        }

        for (int i = 0; i < soldierLines.size(); i++) {
            SoldierLine line = soldierLines.get(i);
            // A line follows the result tag at its target tile when the tag's timestamp equals the
            // line's route id. The line is hidden while the tag animates and shown otherwise.
            int terrainKey = line.routeInfo.targetY * mapHeight + line.routeInfo.targetX;
            BattleResultEffect br = tagViews.get(terrainKey);

            if (br != null && line.routeId == br.timestamp) {
                if (br.animating) {
                    line.visible = false;
                } else if (!br.animating || line.routeInfo.duration - line.tailPart.getRemainingTime() > 5000L) {
                    line.visible = true;
                }
            }

            line.update(originX - cameraX, originY - cameraY);
        }
    }

    /**
     * Applies the pending focus before resetting the mode, then activates the scene at default
     * zoom. The visible counts are recomputed because resetMatrices has set zoom back to 1.
     */
    @Override
    public void onEnter() {
        applyCityPosition();
        pendingMode = 26471;
        active = true;
        resetMatrices();

        float widthFit = (ScreenScale.screenLongSide + ScreenScale.cellWidth) / 214;
        visibleCols = Math.round(widthFit / zoom + zoom * 2.5F);
        float heightFit = (ScreenScale.screenShortSide + ScreenScale.cellHeight) / 108;
        visibleRows = Math.round(heightFit / zoom + zoom * 2.5F);
    }

    /**
     * Deactivates the scene, evicts level icons 1 to 3 and the owner flags from the loader, and
     * clears all tile objects and per-tile effects, releasing those that have a release method.
     * The bitmap arrays and caches held by this view are kept.
     */
    @Override
    public void onExit() {
        active = false;

        ImageLoader.evict(MapResources.levelIconNames[1]);
        ImageLoader.evict(MapResources.levelIconNames[2]);
        ImageLoader.evict(MapResources.levelIconNames[3]);
        int flagId;

        for (int idx = 0; idx < MapResources.ownerFlagIcons.length; idx++) {
            flagId = MapResources.ownerFlagIcons[idx];
            ImageLoader.evictById(flagId);
        }

        mapObjects.clear();
        cachedObjects.clear();
        for (int i = 0; i < armyViews.size(); i++) {
            armyViews.valueAt(i).release();
        }
        armyViews.clear();

        for (int i = 0; i < stayViews.size(); i++) {
            CreepMassEffect effect = stayViews.valueAt(i);
            effect.release();
        }
        stayViews.clear();

        for (int i = 0; i < massEffects.size(); i++) {
            CreepMassEffect effect = massEffects.valueAt(i);
            effect.release();
        }
        massEffects.clear();

        effectViews.clear();

        if (armyStaySprite != null) {
            armyStaySprite.release();
            armyStaySprite = null;
        }
        if (oceanArmyStaySprite != null) {
            oceanArmyStaySprite.release();
            oceanArmyStaySprite = null;
        }

        if (bossDeadViews != null && bossDeadViews.size() > 0) {
            for (int i = 0; i < bossDeadViews.size(); i++) {
                BossDeadEffect release = bossDeadViews.valueAt(i);
                release.release();
            }
        }
        bossDeadViews.clear();

        if (tagViews != null && tagViews.size() > 0) {
            for (int i = 0; i < tagViews.size(); i++) {
                BattleResultEffect release = tagViews.valueAt(i);
                release.release();
            }
        }
        tagViews.clear();
        pendingFetch = false;
        soldierLines.clear();
        armyListDirty = false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction() adds the pointer index for secondary pointers, so a second finger lifting
        // does not set pendingFetch.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            touchMoved = true;
        }

        // Each finger lift re-arms the delayed fetch and restarts its one-second wait.
        if (action == MotionEvent.ACTION_UP) {
            pendingFetch = true;
            lastTouchTime = System.currentTimeMillis();
        }

        return gestureDetector.handleTouch(event);
    }

    /**
     * Moves the camera opposite to the finger. The whole move is dropped when the new camera pixel
     * would fall outside the map's column or row range, so scrolling stops at the edge on both
     * axes together.
     */
    @Override
    public void onScroll(int offsetX, int offsetY) {
        int newCameraX = focusTileX - offsetX;
        int newCameraY = focusTileY - offsetY;
        int newTileX = pixelToColumn(newCameraX, newCameraY, 214, 108);
        int newTileY = pixelToRow(newCameraX, newCameraY, 214, 108);

        if (newTileX >= 0 && newTileX < mapWidth && newTileY >= 0 && newTileY < mapHeight) {
            focusTileX -= offsetX;
            focusTileY -= offsetY;
        }
    }

    /**
     * Clearing initialized stops draw from rendering the map while the file is reloaded and the
     * origin reset.
     */
    public void reloadLayout() {
        initialized = false;
        recalcLayout();
    }

    /**
     * Clears mapObjects and drops the HP, stay and stronghold views whose tiles are off screen,
     * stepping the index back after each removeAt so no entry is skipped. It clears every
     * boss-death and result tag, then restores the objects of the last fetched view.
     */
    public final void pruneCaches() {
        mapObjects.clear();

        for (int i = 0; i < armyViews.size(); i++) {
            HpBarEffect view = armyViews.valueAt(i);
            if (!isTileVisible(view.type, view.index)) {
                armyViews.removeAt(i);
                i--;
            }
        }

        for (int i = 0; i < stayViews.size(); i++) {
            CreepMassEffect effect = stayViews.valueAt(i);
            if (!isTileVisible(effect.posX, effect.posY)) {
                stayViews.removeAt(i);
                i--;
            }
        }

        for (int i = 0; i < massEffects.size(); i++) {
            CreepMassEffect effect = massEffects.valueAt(i);
            if (!isTileVisible(effect.posX, effect.posY)) {
                massEffects.removeAt(i);
                i--;
            }
        }

        bossDeadViews.clear();
        tagViews.clear();
        mapObjects.putAll(cachedObjects);
    }

    /**
     * Checks x against mapHeight and y against mapWidth.
     */
    public boolean isInMapBounds(int x, int y) {
        return x >= 0 && x < mapHeight && y >= 0 && y < mapWidth;
    }

    public boolean isTouchMoved() {
        return touchMoved;
    }

    /**
     * Rebuilds the visible list and compares the first argument with the first value of each pair
     * and the second argument with the second. Each call costs a full walk of the visible area.
     */
    public boolean isTileVisible(int tx, int ty) {
        Vector<Integer> tiles = collectVisibleTiles();
        int size = tiles.size();

        for (int i = 0; i < size; i += 2) {
            if (tiles.get(i).intValue() == tx && tiles.get(i + 1).intValue() == ty) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the handler. It polls one coordinate list and sorts each pair's key into the objects
     * already held, which are copied into cachedObjects for pruneCaches, and the missing keys,
     * which are requested together through message 15001.
     */
    public final void fetchPendingTiles() {
        Vector<Integer> pendingTiles = pendingTileQueue.poll();
        if (pendingTiles == null) {
            return;
        }

        cachedObjects.clear();
        Vector<Integer> uncachedIds = new Vector<Integer>();

        // Stopping at size - 2 reads only complete pairs, so a trailing odd value is ignored.
        int limit = pendingTiles.size() - 2;
        int i = 0;
        while (i <= limit) {
            Integer tx = pendingTiles.get(i);
            Integer ty = pendingTiles.get(i + 1);
            Integer key = Integer.valueOf(ty.intValue() * mapHeight + tx.intValue());

            if (!mapObjects.containsKey(key)) {
                uncachedIds.add(key);
            } else {
                cachedObjects.put(key, mapObjects.get(key));
            }
            i += 2;
        }

        if (uncachedIds.size() > 0) {
            ((MapObjectsResponse)GameData.getMessageCache().getMessage(15001)).setObjectIds(uncachedIds);
            GameData.getMessageCache().requestData(this, 15001);
        }
    }

    public void scheduleFetch() {
        handler.post(fetchTilesTask);
    }

    /**
     * Resetting refreshCounter restarts update's 30-call wait after each refresh.
     */
    public void scheduleRefresh() {
        refreshCounter = 0;
        handler.post(refreshTask);
    }

    /**
     * Finds the map pixel under the screen centre, shifted by the camera, turns it into a row
     * (moved up one) and a column, and requests the expedition list for that area with the four
     * filter flags. For example, centre pixel (214, 216) gives row 3 - 1 = 2 and column 1.
     */
    public final void refreshCityList() {
        int centerX = (ScreenScale.screenLongSide + ScreenScale.cellWidth) / 2 + cameraX - originX;
        int centerY = (ScreenScale.screenShortSide + ScreenScale.cellHeight) / 2 + cameraY - originY;
        int row = pixelToRow(centerX, centerY, 214, 108);
        row--;
        int col = pixelToColumn(centerX, centerY, 214, 108);
        ExpeditionList expList = (ExpeditionList)GameData.getMessageCache().getMessage(15015);

        byte showMine = prefFlag16;
        byte showAlly = prefFlag17;
        byte showEnemy = prefFlag18;
        byte showNeutral = prefFlag19;

        expList.request(row, col, rowSpan, showMine, showAlly, showEnemy, showNeutral);
        GameData.getMessageCache().requestData(this, 15015);
    }

    /**
     * Clamps the first argument to [0, mapHeight - 1] and the second to [0, mapWidth - 1]. The
     * first is stored in currentTileX and the second in currentTileY, and the position button is
     * updated.
     */
    public final void setTileFocus(int tileY, int tileX) {
        if (tileY < 0) tileY = 0;
        if (tileY >= mapHeight) tileY = mapHeight - 1;
        if (tileX < 0) tileX = 0;
        int clampedX = tileX >= mapWidth ? mapWidth - 1 : tileX;

        currentTileX = tileY;
        currentTileY = clampedX;

        MainSceneUi ui = MainSceneUi.getInstance();
        ui.mapPositionButton.updatePosition(selectedX, selectedY, currentTileX, currentTileY, mapWidth, mapHeight);
    }

    public final void drawTerrain(Canvas canvas, Paint paint) {
        int camLeft = cameraX - originX;
        int camTop = cameraY - originY;
        int centerX = pixelToColumn(camLeft, camTop, 214, 108) + 1;
        int centerY = pixelToRow(camLeft, camTop, 214, 108) - 1;

        int mapW = mapWidth;
        int mapH = mapHeight;
        int diagLen = visibleRows + 2;
        int halfLen = visibleCols + 3;

        for (int i = halfLen; i >= 0; i--) {
            drawTileColumn(canvas, paint, camLeft, camTop, halfLen,
                centerX - i, centerY + i, halfLen - i, mapW, mapH);
        }

        for (int i = 1; i < diagLen; i++) {
            drawTileColumn(canvas, paint, camLeft, camTop, halfLen,
                centerX + i, centerY + i, diagLen - i, mapW, mapH);
        }
    }

    /**
     * Stores the map-pixel top-left of a tile for the bobbing marker. The arguments go to toScreen
     * in the order received.
     */
    public final void setSelectedOrigin(int row, int col) {
        selectedScreenX = toScreenX(row, col, 214, 108);
        selectedScreenY = toScreenY(row, col, 214, 108);
    }

    /**
     * Returns the cached city icon. On a miss, it starts an async load whose callback writes the
     * cache, and uses any bitmap returned at once or else the icon named "1" as a placeholder. A
     * bitmap returned at once is not cached here.
     */
    public Bitmap getCityIcon(final String filename) {
        Bitmap cached = cityIconCache.get(filename);
        if (cached == null) {
            SpriteType spriteType = SpriteType.cityicon;
            cached = ImageLoader.loadImageAsync(filename, spriteType,
                new ImageLoader.LoadCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap, String fn) {
                        getCityMap(MapView.this).put(filename, bitmap);
                    }
                });

            if (cached == null) {
                cached = ImageLoader.loadImageFile("1", spriteType);
            }
        }
        return cached;
    }

    public Bitmap getTileBitmap(int tx, int ty) {
        int terrain = tileGrid[tx][ty];
        return loadTileBitmap(terrain);
    }

    /**
     * Reads the tile from message 15002 and looks up its terrain with y as the first grid index.
     */
    public Bitmap getHomeTileBitmap() {
        MapTile tile = ((ObjectDetailResponse)GameData.getMessageCache().getMessage(15002)).detail;
        int tx = tile.x;
        int ty = tile.y;
        return getTileBitmap(ty, tx);
    }

    /**
     * Clamps and stores the focus, then puts the camera on that tile's map pixel and moves the
     * marker there. For example, (3, 1) stores currentTileX 3 and currentTileY 1, and toScreen(1,
     * 3) puts the camera at (214, 216). Finally it adjusts the origin, queues the visible tiles
     * and refreshes the list.
     */
    public void centerOnTile(int row, int col) {
        setTileFocus(row, col);
        int screenX = toScreenX(currentTileY, currentTileX, 214, 108);
        int screenY = toScreenY(currentTileY, currentTileX, 214, 108);
        focusTileX = screenX;
        focusTileY = screenY;
        setSelectedOrigin(currentTileY, currentTileX);
        clampView();
        pendingTileQueue.add(collectVisibleTiles());
        scheduleRefresh();
    }

    /**
     * Puts the camera half a tile (107, 54) up and left of the given point, then re-applies the
     * corner origin shift.
     */
    public void dragTo(float x, float y) {
        focusTileX = Math.round(x) - 107;
        focusTileY = Math.round(y) - 54;
        clampView();
    }

    /**
     * Loads a resource bitmap once and caches it. A null result is stored, but get then returns
     * null again, so the load is retried on the next call.
     */
    public Bitmap getResourceBitmap(int resId) {
        Bitmap cached = resourceBitmaps.get(resId);
        if (cached == null) {
            cached = ImageLoader.loadResource(resId);
            resourceBitmaps.put(resId, cached);
        }
        return cached;
    }

    /**
     * Re-requests one tile, keyed col * mapHeight + row, only if its object is already held.
     * Unknown tiles are left for fetchPendingTiles.
     */
    public void requestTile(int row, int col) {
        if (col < 0 || col >= mapWidth || row < 0 || row >= mapHeight) {
            return;
        }
        Vector<Integer> ids = new Vector<Integer>();
        int tileKey = col * mapHeight + row;

        if (mapObjects.containsKey(Integer.valueOf(tileKey))) {
            ids.add(Integer.valueOf(tileKey));
        }

        if (ids.size() > 0) {
            ((MapObjectsResponse)GameData.getMessageCache().getMessage(15001)).setObjectIds(ids);
            GameData.getMessageCache().requestData(this, 15001);
        }
    }

    /**
     * Reads coordinates as pairs and re-requests, in one message, every in-bounds tile whose
     * object is already held. The array length must be even.
     */
    public void requestTiles(int[] coords) {
        Vector<Integer> ids = new Vector<Integer>();
        for (int i = 0; i < coords.length; i += 2) {
            int tx = coords[i];
            int ty = coords[i + 1];
            if (ty >= 0 && ty < mapWidth && tx >= 0 && tx < mapHeight) {
                int tileKey = ty * mapHeight + tx;
                if (mapObjects.containsKey(Integer.valueOf(tileKey))) {
                    ids.add(Integer.valueOf(tileKey));
                }
            }
        }

        if (ids.size() > 0) {
            ((MapObjectsResponse)GameData.getMessageCache().getMessage(15001)).setObjectIds(ids);
            GameData.getMessageCache().requestData(this, 15001);
        }
    }

    /**
     * Clamps the first coordinate against mapHeight and the second against mapWidth, stores them
     * as the selection, and updates the position button.
     */
    public void setSelectedTile(int tx, int ty) {
        if (tx < 0) {
            tx = 0;
        }
        if (tx >= mapHeight) {
            tx = mapHeight - 1;
        }
        if (ty < 0) {
            ty = 0;
        }
        if (ty >= mapWidth) {
            ty = mapWidth - 1;
        }

        selectedX = tx;
        selectedY = ty;

        MainSceneUi ui = MainSceneUi.getInstance();
        ui.mapPositionButton.updatePosition(selectedX, selectedY, currentTileX, currentTileY, mapWidth, mapHeight);
    }

    /**
     * Drops the held objects for this tile and for the current selection, so a later fetch treats
     * them as missing, then moves the player's city entry in message 2001 to (row, col).
     */
    public void clearTile(int row, int col) {
        if (col < 0 || col >= mapWidth || row < 0 || row >= mapHeight) {
            return;
        }
        int tileKey = col * mapHeight + row;

        if (mapObjects.containsKey(Integer.valueOf(tileKey))) {
            mapObjects.remove(Integer.valueOf(tileKey));
        }

        int selKey = selectedY * mapHeight + selectedX;
        if (mapObjects.containsKey(Integer.valueOf(selKey))) {
            mapObjects.remove(Integer.valueOf(selKey));
        }

        CityEntry city = ((ArmyIntelList)GameData.getMessageCache().getMessage(2001)).getCityEntry(ServerConfig.cityId);
        city.x = row;
        city.y = col;
    }

    /**
     * Starts from the centred origin. When the focus is within 6 tiles of two map edges, the
     * origin moves one tile; the first matching corner wins. For example, currentTileX 2 and
     * currentTileY 3 match the first case and raise originY by 108.
     */
    public final void clampView() {
        originX = initOffsetX;
        originY = initOffsetY;

        boolean nearStartY = currentTileY < 6;
        boolean nearStartX = currentTileX < 6;
        boolean nearEndY = currentTileY + 6 > mapWidth;
        boolean nearEndX = currentTileX + 6 > mapHeight;

        // shift the origin by one tile when the focus is close to a map corner
        if (nearStartY && nearStartX) {
            originY = initOffsetY - 108;
        } else if (nearEndY && nearEndX) {
            originY = initOffsetY + 108;
        } else if (nearStartX && nearEndY) {
            originX = initOffsetX - 214;
        } else if (nearStartY && nearEndX) {
            originX = initOffsetX + 214;
        }
    }

    /**
     * Re-requests the new tile and the previously selected tile if their objects are held, moves
     * the city entry, then selects and focuses the new tile. The old selection key is read before
     * setSelectedTile overwrites it.
     */
    public void selectTile(int tx, int ty) {
        if (ty < 0 || ty >= mapWidth || tx < 0 || tx >= mapHeight) {
            return;
        }

        Vector<Integer> ids = new Vector<Integer>();
        int tileKey = mapHeight * ty + tx;
        if (mapObjects.containsKey(Integer.valueOf(tileKey))) {
            ids.add(Integer.valueOf(tileKey));
        }

        int selKey = selectedY * mapHeight + selectedX;
        if (mapObjects.containsKey(Integer.valueOf(selKey))) {
            ids.add(Integer.valueOf(selKey));
        }

        if (ids.size() > 0) {
            ((MapObjectsResponse)GameData.getMessageCache().getMessage(15001)).setObjectIds(ids);
            GameData.getMessageCache().requestData(this, 15001);
        }

        CityEntry city = ((ArmyIntelList)GameData.getMessageCache().getMessage(2001)).getCityEntry(ServerConfig.cityId);
        city.x = tx;
        city.y = ty;

        setSelectedTile(tx, ty);
        setTileFocus(tx, ty);
    }

    /**
     * Replaces the four filter flags and refreshes the expedition list at once. The flags are not
     * written back to the preferences.
     */
    public void setPrefFlags(byte f16, byte f17, byte f18, byte f19) {
        prefFlag16 = f16;
        prefFlag17 = f17;
        prefFlag18 = f18;
        prefFlag19 = f19;
        scheduleRefresh();
    }

    /**
     * Runs on each MAP_VIEW_TICK. It counts every HP bar and stronghold down by 1000; an HP bar
     * reaching 0 while animated switches to its static form and frees its frames. It then removes
     * expired lines, queuing some of their targets, and re-requests the queued tiles once
     * refreshCounter reaches 30.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (armyViews.size() > 0) {
            int len = armyViews.size();
            for (int i = 0; i < len; i++) {
                HpBarEffect view = armyViews.valueAt(i);
                if (view != null) {
                    view.mass -= 1000L;
                    if (view.mass <= 0L && view.kind == 0) {
                        view.kind = 1;
                        view.mass = 0L;
                        view.noAnimation = true;
                        view.releaseFrames();
                    }
                }
            }
        }

        if (massEffects.size() > 0) {
            int len = massEffects.size();
            for (int i = 0; i < len; i++) {
                CreepMassEffect effect = massEffects.valueAt(i);
                if (effect != null) {
                    effect.mass -= 1000L;
                }
            }
        }

        if (!armyListDirty) {
            for (int i = 0; i < soldierLines.size(); i++) {
                SoldierLine line = soldierLines.get(i);
                line.tailPart.tick();

                if (line.tailPart.isExpired()) {
                    int stateIdx = line.routeInfo.missionType;
                    // Only mission types 0, 1 and 4 whose status is not 3 queue their target tile
                    // for a refresh.
                    if ((stateIdx == 1 || stateIdx == 0 || stateIdx == 4) && line.routeInfo.status != 3) {
                        Integer[] coords = new Integer[] {
                            Integer.valueOf(line.routeInfo.targetX),
                            Integer.valueOf(line.routeInfo.targetY)
                        };
                        removedTileCoords.add(coords);
                    }

                    soldierLines.remove(i);
                    i--;
                    // The counter jumps to 25 and is incremented again below in the same call, so
                    // the refresh fires four calls later unless a result tag is animating.
                    refreshCounter = 25;
                }
            }
        }

        // While any queued target's result tag is still animating, the counter is frozen for this
        // call so the tile is not refreshed mid-animation.
        boolean skipRefresh = false;
        if (removedTileCoords != null && removedTileCoords.size() > 0) {
            for (int i = 0; i < removedTileCoords.size(); i++) {
                int tx = removedTileCoords.get(i)[0].intValue();
                int ty = removedTileCoords.get(i)[1].intValue();
                int mapKey = ty * mapWidth + tx;

                BattleResultEffect brEffect = tagViews.get(mapKey);
                if (brEffect != null) {
                    if (brEffect.animating) {
                        skipRefresh = true;
                    }
                    brEffect.refreshGame();
                }
            }
        }

        if (skipRefresh) {
            return;
        }

        refreshCounter++;
        if (refreshCounter >= 30) {
            boolean allComplete = true;
            if (removedTileCoords.size() > 0) {
                while (removedTileCoords.size() > 0) {
                    int tx = removedTileCoords.get(0)[0].intValue();
                    int ty = removedTileCoords.get(0)[1].intValue();
                    int mapKey = mapWidth * ty + tx;

                    BattleResultEffect brEffect = tagViews.get(mapKey);
                    // Tiles without an animating tag are marked for the 15001 handler and
                    // requested. Tiles still animating are dropped from the queue anyway, and the
                    // list refresh is withheld this time.
                    if (brEffect == null || !brEffect.animating) {
                        pendingTileIds.put(mapKey, 15001);
                        requestTile(tx, ty);
                    } else {
                        allComplete = false;
                    }
                    removedTileCoords.remove(0);
                }
            }

            refreshCounter = 0;
            if (allComplete) {
                scheduleRefresh();
            }
        }
    }
}
