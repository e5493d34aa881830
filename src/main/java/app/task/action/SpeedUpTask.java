package app.task.action;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.queue.TimeRequest;
import app.ui.research.TechRootPanel;

public class SpeedUpTask extends BaseCommand{
	public long time;
	
	public SpeedUpTask(long time){
		this.time = time;
	}
	
	@Override
	public void execute() {
		super.execute();
		// The time must be set on handler 4003 before this command registers for 4003.
		TimeRequest request = (TimeRequest) network.getHandler(4003);
		request.setTime(time);
		network.register(this, 4003);
	}
	
	@Override
	public void onProtocolFinished(Protocol protocol) {
		int protocolId = protocol.protocolId;
		// The reply id is read from protocol.protocolId. The 4003 reply registers 4001 through
		// GameData, and only the 4001 reply opens the panel and hides loading.
		switch (protocolId) {
		case 4001:		//协议4001
			TechRootPanel tabView = new TechRootPanel();
			activity.windowManager.push(tabView);
			activity.getSceneHolder().getInfo().refresh();
			activity.hideLoading();
			break;

		case 4003:		//协议4003
			GameData.getInstance().register(this, 4001);
			break;
		default:
			return;
		}
		
	}

}
