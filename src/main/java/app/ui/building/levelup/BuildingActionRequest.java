package app.ui.building.levelup;

import app.battle.map.BuildingSprite;
import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.packet.map.BuildingItem;
import app.net.packet.map.CityInfo;
import app.ui.dialog.TwoPaneWindow;

/**
 * Sends the CityInfo service request (17007) for a building cell and routes
 * the response to either the BuildingInfoWindow or the BuildingLevelUpWindow
 * based on the pending action type.
 */
public class BuildingActionRequest extends BaseCommand {
	public BuildingItem buildingData;
	public BuildingSprite buildingWrapper;

	public BuildingActionRequest(BuildingItem building, BuildingSprite buildingWrapper) {
		buildingData = building;
		this.buildingWrapper = buildingWrapper;
	}
	
	/** Sends the CityInfo service request for the building cell. */
	@Override
	public void execute() {
		super.execute();
		
		GameData gData = GameData.getInstance();
		
		CityInfo info = (CityInfo) gData.getProtocol(17007);
		info.setBuilding(buildingData);
		// Both 2026 and 17007 are requested together, but only the 17007 reply is acted on here.
		gData.sendRequest(this, 2026, 17007);
	}

	/** {@inheritDoc} */
	@Override
	public void onProtocolFinished(Protocol p) {
		int type = p.protocolId;
		switch (type) {
		case 17007 : { // CityInfo
		    activity.hideLoading();
		    // On a failed reply the spinner is still hidden, and no window opens.
		    if (p.stateCode != 1) {
		    	return;
		    }
	
		    CityInfo cityInfo = (CityInfo)GameData.getInstance().getProtocol(17007);
		    // Server data is applied before the window is built, so the window reads the fresh
		    // values.
		    buildingWrapper.applyServerData(cityInfo);
		    
		    TwoPaneWindow window;
		    // Pending action 0 opens the level-up window and 1 opens the info window. Any other
		    // value opens nothing.
		    switch (buildingWrapper.getPendingAction()) {
		    case 0:
		    	window = new BuildingLevelUpWindow(buildingWrapper);
		    	break;
		    case 1:
		    	window = new BuildingInfoWindow(buildingWrapper);
		    	break;
		    default:
		    	return;
		    }
		    windowManager.open(window);
			}
		}
	}
}
