/*
 * Sends 2007 with timestamp, count and both flags, and on that reply registers for 2006. Only the
 * 2006 reply refreshes and shows the window and hides loading.
 */
package app.task.handlers;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.request.MoveRequest;
import app.task.data.UnitSlotData;

public class SendMoveTask extends BaseCommand {

	public final UnitSlotData data;

	public SendMoveTask(UnitSlotData data) {
		this.data = data;
	}

	@Override
	public void execute() {
		super.execute();
		MoveRequest request = (MoveRequest) GameData.getInstance().get(2007);
		request.setMove(data.timestamp, data.count, data.flagA, data.flagB);
		GameData.getInstance().register(this, 2007);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
    	switch(protocol.protocolId){
    	case 2006:
			data.window.onRefresh();
			windowManager.show(data.window);
			activity.hideLoading();
    		break;
    	case 2007:
    		// Reached for any 2007 reply, whatever its stateCode.
    		GameData.getInstance().register(this, 2006);
    		break;
    	}
	}

}
