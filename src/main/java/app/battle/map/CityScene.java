/*
 * Shows the player's own city: a background image with 39 building slots at fixed map positions,
 * plus the main city at a 40th position. Positions are stored in unscaled map pixels and passed
 * through GameUtils.scaleDimension when read. How many slots are shown follows currentLevel, which
 * comes from cached player info or the building upgrade list and is refreshed by protocol
 * callbacks. Entering and leaving toggle visibility and marker animations, and leaving recycles
 * the background, which drawContent reloads lazily.
 */
package app.battle.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;

import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.map.BuildingUpgradeList;
import app.net.protocol.reply.PlayerInfo;

public class CityScene extends BattleMapView implements ProtocolListener{
    
	public Bitmap background;
	
	/**
	 * Index i is slot i, 40 entries in all; index 39 is the main city's position.
	 */
	public static ArrayList<Point> cityPositions;
	
	static{
		cityPositions = new ArrayList<Point>();
		cityPositions.add(new Point(1800, 350));
		
		cityPositions.add(new Point(428, 577));
		cityPositions.add(new Point(928, 577));
		cityPositions.add(new Point(1550, 500));
		cityPositions.add(new Point(2050, 500));
		
		cityPositions.add(new Point(678, 726));
		cityPositions.add(new Point(1178, 726));
		cityPositions.add(new Point(1800, 649));
		cityPositions.add(new Point(2301, 649));
		
		cityPositions.add(new Point(928, 876));
		cityPositions.add(new Point(1428, 876));
		cityPositions.add(new Point(2050, 799));
		
		cityPositions.add(new Point(1178, 1026));
		cityPositions.add(new Point(1678, 1026));
		cityPositions.add(new Point(1428, 1176));
		cityPositions.add(new Point(2550, 949));
		
		cityPositions.add(new Point(2301, 1099));
		cityPositions.add(new Point(2550, 1249));
		
		cityPositions.add(new Point(1800, 1399));
		
		cityPositions.add(new Point(1550, 1549));
		cityPositions.add(new Point(2050, 1549));
		
		cityPositions.add(new Point(1300, 1699));
		cityPositions.add(new Point(1800, 1699));
		cityPositions.add(new Point(2301, 1699));
		
		cityPositions.add(new Point(1050, 1849));
		cityPositions.add(new Point(1550, 1849));
		cityPositions.add(new Point(2050, 1849));
		cityPositions.add(new Point(2550, 1849));
		
		cityPositions.add(new Point(800, 2009));
		cityPositions.add(new Point(1300, 2009));
		cityPositions.add(new Point(1800, 2009));
		cityPositions.add(new Point(2301, 2009));
		
		cityPositions.add(new Point(550, 1099));
		cityPositions.add(new Point(800, 1249));
		cityPositions.add(new Point(550, 1399));
		cityPositions.add(new Point(1050, 1399));
		cityPositions.add(new Point(800, 1549));
		cityPositions.add(new Point(550, 1699));
		
		cityPositions.add(new Point(2550, 500));
		
		cityPositions.add(new Point(1202, 333));
	}
	
	/**
	 * Builds a new scaled Point each call and leaves the table unchanged. An id outside 0..39
	 * makes ArrayList.get throw.
	 */
	public static Point getScaledPosition(int id) {
	    Point point = cityPositions.get(id);
	    int x = GameUtils.scaleDimension(point.x);
	    int y = GameUtils.scaleDimension(point.y);
        return new Point(x, y);
    }
	
	/**
	 * Slots 0..38; index 39 of cityPositions sits just past them for the main city.
	 */
	private static final int MAX_TILE_COUNT = 39;
	
	/**
	 * Static, so every CityScene shares it. getTileCount returns it.
	 */
	public static int currentLevel = 0;
	
	public BuildingSprite mainCity;
	
	/**
	 * The map size comes from the background bitmap, and it must be set before initLayout runs.
	 */
	public CityScene() {
		super();
		
		background = ImageLoader.loadAssetWithExt("res_bg", SpriteType.building, ".png");
		mapWidth = background.getWidth();
		mapHeight = background.getHeight();
		
		initLayout();
		initCity();
	}
    
    @Override
    public void loadResources() {
        // Parallel coordinate arrays for all 39 slots are built no matter what currentLevel is.
        int[] x = new int[CityScene.MAX_TILE_COUNT];
        int[] y = new int[CityScene.MAX_TILE_COUNT];

        for (int i = 0; i < CityScene.MAX_TILE_COUNT; i++) {
            Point point = getScaledPosition(i);
            x[i] = point.x;
            y[i] = point.y;
        }

        createTiles(CityScene.MAX_TILE_COUNT, x, y, 1);
    }
    
    /**
     * Casts the cached entries for ids 1005 and 17002. The upgrade total becomes both the player's
     * openLevel and currentLevel.
     */
    public void initCity(){
    	PlayerInfo info = (PlayerInfo)GameData.getInstance().getData(1005);
        BuildingUpgradeList upgradeList = (BuildingUpgradeList)GameData.getInstance().getData(17002);
        info.openLevel = currentLevel = upgradeList.total;
        
        loadTileData(upgradeList.buildings);
        
        // the main city sits at the extra position after the tiles
        Point point = getScaledPosition(CityScene.MAX_TILE_COUNT);
        mainCity = new BuildingSprite(this, point.x, point.y, 1);
        // Type 27 is set on both the data and the sprite; findTile answers type 27 with this
        // sprite.
        mainCity.buildingData.type = 27;
        mainCity.setBuildingType(27);
        mainCity.applyBuildingType(mainCity);
    }
    
    /**
     * Starts every marker with argument 1; deactivateAll stops them the same way.
     */
    public void activateAll(){
	    for(int i = 0; i < markers.size(); i++){
	    	AnimationListener sprite = markers.get(i);
	    	sprite.onStart(1);
	    }
	}
	
	public void deactivateAll(){
	    for(int i = 0; i < markers.size(); i++){
	    	AnimationListener sprite = markers.get(i);
	    	sprite.onStop(1);
	    }
	}

	/**
	 * Only id 17002 is registered here, though onProtocolFinished also handles 1005.
	 */
	public void registerListener() {
		GameData.getInstance().addListener(this, 17002);
	}
	
	@Override
	public void onProtocolFinished(Protocol request) {
	    // protocolId is matched against the same data ids used with getData.
	    switch (request.protocolId) {
        case 1005:
            PlayerInfo info = (PlayerInfo) request;
            currentLevel = info.openLevel;
            break;
        case 17002:
            BuildingUpgradeList upgradeList = (BuildingUpgradeList) request;
            currentLevel = upgradeList.total;
            break;
        }
	    
	    // Keeps currentLevel within the 39 slots, e.g. a total of 45 becomes 39.
	    if (currentLevel > MAX_TILE_COUNT) {
            currentLevel = MAX_TILE_COUNT;
        }
	}
	
	@Override
	public void onExit(){
		// super.onExit runs first. The background is then recycled and nulled so drawContent
		// reloads it on next use.
		super.onExit();
		visible = false;
		GameUtils.recycleBitmap(background);
		background = null;
		deactivateAll();
	}
	
	@Override
	public int getTileCount(){
		return currentLevel;
	}
	
	@Override
    public int getType() {
        return 1;
    }

    @Override
	public void onEnter(){
		super.onEnter();
		
		visible = true;
		
		// currentLevel is replaced by the cached player openLevel on each entry.
		PlayerInfo info = (PlayerInfo)GameData.getInstance().getData(1005);
		currentLevel = info.openLevel;
		activateAll();
	}
	
	@Override
	public void onTap(int x, int y){
		// The base tap handling always runs first; a hit on the main city then also fires its
		// action 0.
		super.onTap(x, y);
		
		if(mainCity.hitTest(x, y)){
			mainCity.applyAction(0);
		}
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint){
		super.draw(canvas, paint);
		// Drawn after the base scene so the main city lies on top.
		mainCity.draw(canvas, paint, renderX, renderY, true);
	}
	
	@Override
	public void drawContent(Canvas canvas, int x, int y, Paint paint){
		if (background == null) {
            background = ImageLoader.loadAssetWithExt("res_bg", SpriteType.building, ".png");
        }
		canvas.drawBitmap(background, x, y, paint);
	}
	
	@Override
	public BuildingSprite findTile(int building, int side){
		if(building == 27){
			return mainCity;
		}
		return super.findTile(building, side);
	}
}
