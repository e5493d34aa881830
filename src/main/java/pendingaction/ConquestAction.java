/*
 * Sets the 3010 packet's parameter to 1 and requests five protocols in one call. When the 11027
 * response arrives, it hides the loading indicator and opens the deserter tabs at tabIndex.
 */
package pendingaction;

import app.net.GameData;
import app.net.Protocol;
import app.net.protocol.army.ArmyInfoBundle;
import app.battle.step.BaseCommand;
import app.army.recall.DeserterTabs;
import app.ui.dialog.TabWindow2;

public class ConquestAction extends BaseCommand {
	public int tabIndex = 0;
	public ConquestAction(){
		this(0);
	}
	
	public ConquestAction(int tabIndex){
		super();
		this.tabIndex = tabIndex;
	}
	
	@Override
	public void execute() {
		super.execute();
		ArmyInfoBundle data = (ArmyInfoBundle)GameData.getInstance().getPacket(3010);
		data.setParam(1);
		GameData.getInstance().request(this, 3012,3010,3008,19009,11027);
	}

	@Override
	public void onProtocolFinished(Protocol packet) {
		// Responses to the other four ids are ignored here; only 11027 opens the window.
		if(packet.protocolId == 11027){
			activity.hideLoading();
			TabWindow2 deserterPage = new DeserterTabs();
			// tabIndex is used directly as the tab index of the deserter window.
			deserterPage.selectTab(tabIndex);
			activity.windowManager.showWindow(deserterPage);
		}
		
	}

}
