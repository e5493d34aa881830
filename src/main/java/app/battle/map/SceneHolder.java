/*
 * Keeps one instance of each map scene and creates it on first request. Most getters test for
 * null, then test again inside a block synchronized on lock. Many alias getters return these same
 * instances. updateScenes and reloadScenes only act on world and city scenes that already exist.
 */
package app.battle.map;

import app.legion.scene.LegionBuildingScene;
import app.legion.scene.LegionSuburbsScene;
import app.ui.building.levelup.ConstructionQueue;
import app.ui.research.ResearchMonitor;

public class SceneHolder{
	
	public BattlefieldScene overlay;
	
	public LegionBuildingScene panel;
	
	public LegionSuburbsScene dialog;
	
	public MapView hud;
	
	public CityMapLayer worldScene;
	
	public CityScene citySceneInstance;
	
	/**
	 * One monitor for every locked getter, so building one scene makes the others wait.
	 */
	public Object lock = new Object();
	
	/**
	 * The outer test skips locking once built. The inner test repeats it under the lock, so a
	 * thread that waited does not build a second instance.
	 */
	public BattlefieldScene getOverlay(){
		if(overlay == null){
			synchronized(lock){
				if(overlay == null){
					overlay = new BattlefieldScene();
				}
			}
		}
		return overlay;
	}
	
	/**
	 * The next getOverlay builds a fresh BattlefieldScene.
	 */
	public void clearOverlay()
	{
		overlay = null;
	}
	
	public LegionBuildingScene getPanel(){
		if(panel == null){
			synchronized(lock){
				if(panel == null){
					panel = new LegionBuildingScene();
				}
			}
		}
		return panel;
	}
	
	public LegionSuburbsScene getDialog(){
	    if(dialog == null){
            dialog = new LegionSuburbsScene();
        }
	    return dialog;
	}
	
	public MapView getHud(){
		if(hud == null){
			synchronized(lock){
				if(hud == null){
					hud = new MapView();
				}
			}
		}
		return hud;
	}
	
	public CityMapLayer getWorldScene(){
		if(worldScene == null){
			synchronized(lock){
				if(worldScene == null){
					worldScene = new CityMapLayer();
				}
			}
		}
		return worldScene;
	}
	
	public CityScene getCityScene(){
		if(citySceneInstance == null){
			synchronized(lock){
				if(citySceneInstance == null){
					citySceneInstance = new CityScene();
				}
			}
		}
		return citySceneInstance;
	}
	
	/**
	 * Returns unless both scenes exist, so it never creates one; it then dismisses the popup in
	 * each.
	 */
	public void updateScenes(){
		if(worldScene == null)
			return;
		if(citySceneInstance == null)
			return;
		
		getWorldScene().dismissPopup();
		getCityScene().dismissPopup();
	}
	
	/**
	 * The construction queue is cleared first. Each existing scene is then reset and rebuilt from
	 * cached data, and scenes not yet created are skipped.
	 */
	public void reloadScenes(){
	    ConstructionQueue.getInstance().clearAll();
		
		if(worldScene != null){
			getWorldScene().resetView();
			getWorldScene().initCity();
		}
		if(citySceneInstance != null){
			getCityScene().resetView();
			getCityScene().initCity();
		}
	}

	// The scenes under the other names callers ask for them by.
	public CityMapLayer getCityMap(){ return getWorldScene(); }
	public CityMapLayer getCityData(){ return getWorldScene(); }
	public CityMapLayer getCityLayer(){ return getWorldScene(); }
	public CityMapLayer getCityManager(){ return getWorldScene(); }
	public CityMapLayer getBattlefield(){ return getWorldScene(); }
	public CityMapLayer getBattleMap(){ return getWorldScene(); }
	public CityMapLayer getStorehouseInfo(){ return getWorldScene(); }
	public CityScene getCity(){ return getCityScene(); }
	public CityScene getFieldData(){ return getCityScene(); }
	/**
	 * Returns the ResearchMonitor singleton, not a scene held here.
	 */
	public ResearchMonitor getInfo(){ return ResearchMonitor.getInstance(); }
	public MapView getMapScene(){ return getHud(); }
	public MapView getMap(){ return getHud(); }
	public MapView getMapView(){ return getHud(); }
	public MapView getWorldMap(){ return getHud(); }
	public MapView getMapController(){ return getHud(); }
	public MapView getMapManager(){ return getHud(); }
	public MapView getScene(){ return getHud(); }
	public MapView getWorld(){ return getHud(); }
	public MapView getWorldData(){ return getHud(); }
	public MapView getCurrentCity(){ return getHud(); }
	public MapView getResourceManager(){ return getHud(); }
	public MapView getState(){ return getHud(); }
	public MapView getArmyManager(){ return getHud(); }
	public MapView getIconCache(){ return getHud(); }
	public BattlefieldScene getLoadingScene(){ return getOverlay(); }
	public BattlefieldScene getBattleData(){ return getOverlay(); }
	public LegionBuildingScene getStartScene(){ return getPanel(); }
	public LegionSuburbsScene getReconnectScene(){ return getDialog(); }
	public LegionSuburbsScene getSuburbsScene(){ return getDialog(); }
	
	/**
	 * These three forward to updateScenes, reloadScenes and clearOverlay.
	 */
	public void onWindowOpen(){ updateScenes(); }
	
	public void refresh(){ reloadScenes(); }
	
	public void reset(){ clearOverlay(); }
}
