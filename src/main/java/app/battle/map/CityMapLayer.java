/*
 * Shows the city map as a scrollable layer: a background bitmap, 35 city tiles placed from a fixed
 * table of unscaled points, an optional sea layer, and waves plus a ship when the selected city's
 * flags are set. Construction loads the background, sets the map size from it, then lays out the
 * tiles and fills them from the building list packet. Slot 34 is reserved for the home city.
 * onEnter refreshes the tiles and starts marker animations; onExit recycles the bitmaps, which
 * drawContent reloads lazily on the next draw.
 */
package app.battle.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;

import java.util.ArrayList;

import app.city.population.CityInfoView;
import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.data.CityEntry;
import app.net.packet.map.BuildingItem;
import app.net.packet.map.BuildingListReply;

public class CityMapLayer extends BattleMapView {

    /**
     * Thirty-five unscaled positions; index 34 is the home city slot used by initCity.
     */
    public static ArrayList<Point> cityPoints;
    public Bitmap background;
    public Bitmap seaBitmap;
    public Bitmap shipBitmap;
    public int seaOffsetX;
    public int shipOffsetX;
    public WaveAnimation waves;

    /**
     * The unscaled wave anchor used in drawContent.
     */
    public final int waveAnchorX = 2687;
    public final int waveAnchorY = 296;

    static {
        cityPoints = new ArrayList<>();
        cityPoints.add(new Point(394, 514));
        cityPoints.add(new Point(913, 564));
        cityPoints.add(new Point(1455, 512));
        cityPoints.add(new Point(1988, 529));
        cityPoints.add(new Point(337, 792));
        cityPoints.add(new Point(681, 679));
        cityPoints.add(new Point(1137, 679));
        cityPoints.add(new Point(1731, 667));
        cityPoints.add(new Point(913, 792));
        cityPoints.add(new Point(1407, 829));
        cityPoints.add(new Point(2027, 809));
        cityPoints.add(new Point(1191, 941));
        cityPoints.add(new Point(1692, 977));
        cityPoints.add(new Point(1466, 1090));
        cityPoints.add(new Point(2313, 977));
        cityPoints.add(new Point(2007, 1135));
        cityPoints.add(new Point(2599, 1131));
        cityPoints.add(new Point(1771, 1250));
        cityPoints.add(new Point(2302, 1284));
        cityPoints.add(new Point(354, 1350));
        cityPoints.add(new Point(1070, 1294));
        cityPoints.add(new Point(654, 1501));
        cityPoints.add(new Point(1043, 1608));
        cityPoints.add(new Point(1299, 1410));
        cityPoints.add(new Point(1527, 1530));
        cityPoints.add(new Point(2069, 1410));
        cityPoints.add(new Point(2514, 1393));
        cityPoints.add(new Point(2284, 1515));
        cityPoints.add(new Point(832, 1718));
        cityPoints.add(new Point(1347, 1760));
        cityPoints.add(new Point(622, 1826));
        cityPoints.add(new Point(1130, 1876));
        cityPoints.add(new Point(1568, 1876));
        cityPoints.add(new Point(2105, 1815));
        cityPoints.add(new Point(2539, 2027));
    }

    /**
     * Returns a new scaled Point, so callers never alter the shared table.
     */
    public static Point getCityPoint(int index) {
        Point pt = cityPoints.get(index);
        return new Point(
                GameUtils.scaleDimension(pt.x),
                GameUtils.scaleDimension(pt.y)
        );
    }

    public CityMapLayer() {
        super();
        background = ImageLoader.loadAssetWithExt("m_bg", SpriteType.building, ".png");
        // The map size is set from the background before initLayout and initCity run.
        mapWidth = background.getWidth();
        mapHeight = background.getHeight();
        initLayout();
        initCity();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void loadResources() {
        // The arrays hold 35 entries, but only 0–33 are filled from the table. Slot 34 stays zero
        // and is taken by the home city sprite placed in initCity.
        int[] anchorX = new int[35];
        int[] anchorY = new int[35];
        for (int i = 0; i <= 33; i++) {
            Point p = getCityPoint(i);
            anchorX[i] = p.x;
            anchorY[i] = p.y;
        }
        createTiles(35, anchorX, anchorY, 0);
    }

    public void initCity() {
        // Tile data for slots 0–33 comes from the stored building list reply before the home city
        // overwrites slot 34.
        BuildingListReply reply = (BuildingListReply) GameData.getInstance().getPacket(17001);
        ArrayList<BuildingItem> dataList = reply.buildings;
        loadTileData(dataList);
        Point homePoint = getCityPoint(34);
        BuildingSprite homeCity = new BuildingSprite(this, homePoint.x, homePoint.y, 0);
        homeCity.buildingData.type = 26;
        homeCity.buildingData.level = 34;
        tiles[34] = homeCity;
        tiles[34].applyBuildingType(homeCity);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        visible = true;
        refreshCities();
        startAnimations();
    }

    public void startAnimations() {
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).onStart(0);
        }
    }

    public void stopAnimations() {
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).onStop(0);
        }
    }

    public void refreshCities() {
        // Runs applyBuildingType on every tile so each picks up its current building data on
        // entry.
        for (final BuildingSprite tile : this.tiles) {
            tile.applyBuildingType(tile);
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Waves exist only after a ship has been drawn once, hence the null check.
        if (waves != null) {
            waves.nextFrame();
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        visible = false;
        // The bitmaps are nulled after recycling, so drawContent sees null and reloads them
        // instead of drawing recycled bitmaps.
        GameUtils.recycleBitmap(background);
        GameUtils.recycleBitmap(seaBitmap);
        GameUtils.recycleBitmap(shipBitmap);
        background = null;
        seaBitmap = null;
        shipBitmap = null;
        stopAnimations();
        if (waves != null) {
            // Only the frames are released; the WaveAnimation object is kept and reused.
            waves.releaseFrames();
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // The home city is drawn after super.draw so it appears on top.
        tiles[34].draw(canvas, paint, renderX, renderY, true);
    }

    @Override
    public void drawContent(Canvas canvas, int x, int y, Paint paint) {
        int drawX = x;
        int drawSdk = Build.VERSION.SDK_INT;
        // On these SDK levels the x position is replaced by y
        if (drawSdk == 26 || drawSdk == 27 || drawSdk == 29) {
            drawX = y;
        }

        // Draw background
        if (background == null) {
            background = ImageLoader.loadAssetWithExt("m_bg", SpriteType.building, ".png");
        }
        canvas.drawBitmap(background, drawX, y, paint);

        // Draw sea layer when the selected city's seaState is 1
        CityEntry selected = CityInfoView.selectedCity;
        // With no selected city, or a seaState other than 1, only the background is drawn.
        if (selected == null || selected.seaState != 1) {
            return;
        }

        if (seaBitmap == null) {
            seaBitmap = ImageLoader.loadAssetPng("m_bg_sea", SpriteType.building);
            // Right-aligns the sea with the map: a 3000-pixel map and an 800-pixel sea give an
            // offset of 2200.
            seaOffsetX = mapWidth - seaBitmap.getWidth();
        }
        canvas.drawBitmap(seaBitmap, drawX + seaOffsetX, y, paint);

        // Draw waves and ship when shipState is 1
        if (CityInfoView.selectedCity.shipState == 1) {
            if (waves == null) {
                waves = new WaveAnimation();
            }
            // Centres the waves on the scaled anchor point by subtracting half their size.
            waves.draw(canvas, paint,
                    GameUtils.scaleDimension(waveAnchorX) + drawX - waves.getWidth() / 2,
                    y + GameUtils.scaleDimension(waveAnchorY) - waves.getHeight() / 2);

            if (shipBitmap == null) {
                shipBitmap = ImageLoader.loadAssetPng("m_ship", SpriteType.building);
                // Uses the same right alignment as the sea layer.
                shipOffsetX = mapWidth - shipBitmap.getWidth();
            }
            canvas.drawBitmap(shipBitmap, drawX + shipOffsetX, y, paint);
        }
    }

    @Override
    public int getTileCount() {
        // Matches the 35 entries in cityPoints.
        return 35;
    }
}
