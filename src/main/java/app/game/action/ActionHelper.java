/*
 * Static shortcuts that take the player to a building or feature in GameActivity. Building-based
 * actions look the building up with findTile(id, 5) on the city layer or the city scene and switch
 * scenes when needed. They then open its panel, start a task, or show an AnimToast built from a
 * resource string and the unit name from ProtocolRegistry. checkTargetAvailable gates the
 * march-style actions, most of which lock window input before executing their action object. The
 * remaining methods execute a task or request directly, or lock input and switch scenes.
 */
package app.game.action;

import pendingaction.CampaignAction;
import pendingaction.ConquestAction;
import app.battle.map.BattleMapView;
import app.battle.map.BuildingSprite;
import app.battle.map.CityMapLayer;
import app.battle.map.CityScene;
import app.battle.map.MapView;
import app.battle.step.MarchRetryStep;
import app.battle.victory.task.StageEnterTask;
import app.telrador.task.ArmyUnitTask;
import app.net.ProtocolRegistry;
import app.task.handlers.ResetTask;
import app.ui.mainscene.MainSceneUi;
import app.ui.playerinfo.BlacklistLoadRequest;
import app.ui.screen.military.SiegeAction;
import app.ui.screen.military.SpyAction;
import app.world.action.MarchMoveAction;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.layout.view.AnimToast;
import com.belleria.war2victorylib.R;

public class ActionHelper {

    // Returns true only when the building exists and has status 0.
    public static boolean checkTargetAvailable(BattleMapView mapLayer, int item){
        AnimToast animToast;
        String message;

        // A missing building shows the nv01s580 toast. A present building with non-zero status
        // shows nv01s582 only when x is 0 or less, and returns false silently when x is positive.
        BuildingSprite barracks = mapLayer.findTile(item,5);
        if(barracks != null){
            if(barracks.buildingData.status == 0){
                return true;
            }else{
                if(barracks.buildingData.x > 0){
                    return false;
                }
                String fmt = GameActivity.instance.getString(R.string.nv01s582);
                animToast = MainSceneUi.getInstance().animToast;
                message = String.format(fmt,ProtocolRegistry.getUnitName(item));
            }
        }else{
            String fmt = GameActivity.instance.getString(R.string.nv01s580);
            animToast = MainSceneUi.getInstance().animToast;
            message = String.format(fmt,ProtocolRegistry.getUnitName(item));

        }
        // Reached only from the two failure branches, which both set animToast and message.
        animToast.showToast(message);
        return false;
    }

    public static void useItem(final int item){
        CityMapLayer cityMapLayer = GameActivity.instance.getSceneHolder().getCityLayer();
        BuildingSprite building = cityMapLayer.findTile(item, 5);
        // Compares scene types, not objects, to decide whether showCityScene is needed. The switch
        // happens whether or not the building was found.
        if(GameActivity.instance.getCurrentScene().getType() != cityMapLayer.getType()){
            GameActivity.instance.showCityScene();
        }
        AnimToast animToast;
        String message;

        if (building != null) {
            // Unlike checkTargetAvailable, a positive x also lets the item proceed. So only a
            // non-zero status with x of 0 or less shows nv01s582.
            if (building.buildingData.status == 0 || building.buildingData.x > 0) {
                GameActivity.instance.windowManager.lockInput();
                new ArmyUnitTask(0,building,null).execute();
                return;
            }
            String fmt = GameActivity.instance.getString(R.string.nv01s582);
            animToast = MainSceneUi.getInstance().animToast;
            message = String.format(fmt,ProtocolRegistry.getUnitName(item));
        } else {
            String fmt = GameActivity.instance.getString(R.string.nv01s580);
            animToast = MainSceneUi.getInstance().animToast;
            message = String.format(fmt,ProtocolRegistry.getUnitName(item));
        }
        animToast.showToast(message);
    }

    /**
     * The slot number doubles as the building id for findTile and as the key for the unit name
     * lookup.
     */
    public static void useItemBySlot(final int slot){
        AnimToast animToast;
        String message;
        BuildingSprite building;
        // Slots 0-2 and 7-21 use the city layer and showCityScene, and slots 3-6 use the city
        // scene and showCityTip. Any other slot only shows the S09682 toast.
        switch(slot){
            case 0:
            case 1:
            case 2:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                CityMapLayer cityMapLayer = GameActivity.instance.getSceneHolder().getCityLayer();
                if(GameActivity.instance.getCurrentScene().getType() != cityMapLayer.getType()){
                    GameActivity.instance.showCityScene();
                }
                building = cityMapLayer.findTile(slot, 5);
                if(building != null){
                    // Status 0 opens panel 0 with input locked. Otherwise the toast text depends
                    // on x: nv01s581 when it is positive, nv01s582 when it is 0 or less.
                    if(building.buildingData.status == 0){
                        GameActivity.instance.windowManager.lockInput();
                        building.openPanel(0);
                        return;
                    }else{
                        if(building.buildingData.x <= 0){
                            String fmt = GameActivity.instance.getString(R.string.nv01s582);
                            animToast = MainSceneUi.getInstance().animToast;
                            message = String.format(fmt,ProtocolRegistry.getUnitName(slot));
                        }else{
                            String fmt = GameActivity.instance.getString(R.string.nv01s581);
                            animToast = MainSceneUi.getInstance().animToast;
                            message = String.format(fmt,ProtocolRegistry.getUnitName(slot));
                        }
                    }
                }else{
                    String fmt = GameActivity.instance.getString(R.string.nv01s580);
                    animToast = MainSceneUi.getInstance().animToast;
                    message = String.format(fmt,ProtocolRegistry.getUnitName(slot));
                }
                animToast.showToast(message);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                // Same logic as the first group, but run against the CityScene object and switched
                // with showCityTip.
                CityScene cityScene = GameActivity.instance.getSceneHolder().getCityScene();
                if(GameActivity.instance.getCurrentScene().getType() != cityScene.getType()){
                    GameActivity.instance.showCityTip();
                }
                building = cityScene.findTile(slot, 5);
                if(building != null){
                    if(building.buildingData.status == 0){
                        GameActivity.instance.windowManager.lockInput();
                        building.openPanel(0);
                        return;
                    }else{
                        if(building.buildingData.x <= 0){
                            String fmt = GameActivity.instance.getString(R.string.nv01s582);
                            animToast = MainSceneUi.getInstance().animToast;
                            message = String.format(fmt,ProtocolRegistry.getUnitName(slot));
                        }else{
                            String fmt = GameActivity.instance.getString(R.string.nv01s581);
                            animToast = MainSceneUi.getInstance().animToast;
                            message = String.format(fmt,ProtocolRegistry.getUnitName(slot));
                        }
                    }
                }else{
                    String fmt = GameActivity.instance.getString(R.string.nv01s580);
                    animToast = MainSceneUi.getInstance().animToast;
                    message = String.format(fmt,ProtocolRegistry.getUnitName(slot));
                }
                animToast.showToast(message);
                break;
            default:
                animToast = MainSceneUi.getInstance().animToast;
                animToast.showToastById(R.string.S09682);
                break;
        }
    }

    public static void useRecoveryItem(){
        // Item 14 goes through useItem, so it may switch to the city scene first.
        useItem(14);
    }

    /**
     * Example: startRaid(3) checks building 8. Only if it is available does it lock input and run
     * MarchMoveAction with a null first argument and star 3.
     */
    public static void startRaid(final int star){
        BattleMapView mapView = GameActivity.instance.getSceneHolder().getCityLayer();
        if(checkTargetAvailable(mapView,8)){
            GameActivity.instance.windowManager.lockInput();
            new MarchMoveAction(null,star).execute();
        }
    }

    public static void useBoostItem(){
        // Item 7 goes through useItem, with the same scene switch and toasts.
        useItem(7);
    }

    /**
     * Runs CampaignAction without any availability check or input lock.
     */
    public static void openTrainingCamp(){
        (new CampaignAction()).execute();
    }

    /**
     * Gated on building 10, then runs SpyAction(0) with input locked.
     */
    public static void startConquest(){
        BattleMapView mapView = GameActivity.instance.getSceneHolder().getCityLayer();
        if(checkTargetAvailable(mapView,10)){
            GameActivity.instance.windowManager.lockInput();
            new SpyAction(0).execute();
        }
    }

    /**
     * Runs StageEnterTask without any check.
     */
    public static void openFormation(){
        (new StageEnterTask()).execute();
    }

    /**
     * Gated on building 13, then runs ConquestAction(0) with input locked.
     */
    public static void startSpy(){
        BattleMapView mapView = GameActivity.instance.getSceneHolder().getCityLayer();
        if(checkTargetAvailable(mapView,13)){
            GameActivity.instance.windowManager.lockInput();
            (new ConquestAction(0)).execute();
        }
    }

    /**
     * Gated on building 9. Unlike the other gated actions, input is not locked before SiegeAction
     * runs.
     */
    public static void startSiege(){
        BattleMapView mapView = GameActivity.instance.getSceneHolder().getCityLayer();
        if(checkTargetAvailable(mapView,9)){
            (new SiegeAction()).execute();
        }
    }

    /**
     * Requests data through BlacklistLoadRequest with argument 0.
     */
    public static void openRecruitment(){
        BlacklistLoadRequest depotLoadRequest = new BlacklistLoadRequest(0);
        depotLoadRequest.requestData();
    }

    /**
     * Executes ResetTask with argument 2.
     */
    public static void openCampaign(){
        ResetTask resetTask = new ResetTask(2);
        resetTask.execute();
    }

    /**
     * Executes MarchRetryStep with argument 0.
     */
    public static void openExpedition(){
        MarchRetryStep marchRetryStep = new MarchRetryStep(0);
        marchRetryStep.execute();
    }

    /**
     * Locks input first, then switches to the battle scene only if the map view is not already
     * shown. The lock is taken even when no switch happens.
     */
    public static void openBarracks(){
        GameActivity.instance.windowManager.lockInput();
        MapView mapView = GameActivity.instance.getSceneHolder().getMapView();
        if(GameActivity.instance.getCurrentScene().getType() != mapView.getType()){
            GameActivity.instance.showBattleScene();
        }
    }

    /**
     * Same pattern for the city layer, switching with showCityScene.
     */
    public static void openCityArea(){
        GameActivity.instance.windowManager.lockInput();
        CityMapLayer cityMapLayer = GameActivity.instance.getSceneHolder().getCityLayer();
        if(GameActivity.instance.getCurrentScene().getType() != cityMapLayer.getType()){
            GameActivity.instance.showCityScene();
        }
    }

    /**
     * Same pattern for the city scene, switching with showCityTip.
     */
    public static void openArmyArea(){
        GameActivity.instance.windowManager.lockInput();
        CityScene cityScene = GameActivity.instance.getSceneHolder().getCityScene();
        if(GameActivity.instance.getCurrentScene().getType() != cityScene.getType()){
            GameActivity.instance.showCityTip();
        }
    }
}
