/*
 * Requests two army packets for the current city in one call and opens the toggle-menu dialog once
 * both responses have arrived. gotFirst and gotSecond record each arrival, so the dialog opens on
 * whichever response comes last. page is passed to that dialog as its owner.
 */
package pendingaction;

import app.net.GameData;
import app.net.Protocol;
import app.net.ServerConfig;
import app.net.army.ConquestArmyData;
import app.net.army.PlunderArmyData;
import app.battle.step.BaseCommand;
import app.army.recall.ToggleMenuDialog;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;

public class CampaignAction extends BaseCommand {

	public int code = 0;
	public TabWindow page;
	
	/**
	 * Set by onProtocolFinished and never cleared here, so each instance waits for one pair of
	 * responses.
	 */
	public boolean gotFirst = false;
	public boolean gotSecond = false;
	
	public CampaignAction(){
		this(0, null);
	}
	
	public CampaignAction(TabWindow page){
		this(0, page);
	}
	
	public CampaignAction(int code, TabWindow page){
		super();
		this.code = code;
		this.page = page;
	}
	
	@Override
	public void execute() {
		super.execute();
		ConquestArmyData armyInfo 	= (ConquestArmyData)GameData.getInstance().getPacket(2010);
		PlunderArmyData plunderArmy 	= (PlunderArmyData)GameData.getInstance().getPacket(2013);
		
		// Both army packets get the id of the city the player is in before the combined request.
		armyInfo.setCityId(ServerConfig.cityId);
		plunderArmy.setCityId(ServerConfig.cityId);
		GameData.getInstance().request(this, 2013,2010);
	}

	public final void showConfirm(){
		GameActivity.instance.hideLoading();
		ToggleMenuDialog dialog = new ToggleMenuDialog(page);
		activity.windowManager.showWindow(dialog);
	}
	
	@Override
	public void onProtocolFinished(Protocol packet) {
		// If 2013 arrives first, only gotSecond is set and the method returns. When 2010 follows,
		// gotFirst is set, gotSecond is already true, and showConfirm runs.
		switch(packet.protocolId){
		case 2010:
			gotFirst = true;
			if(!gotSecond)return;
			break;
		case 2013:
			gotSecond = true;
			if(!gotFirst)return;
			break;
		default:return;
		}
		//The request is done, continue executing
		showConfirm();
		
	}

}
