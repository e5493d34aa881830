package app.task.action;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.queue.TradeRequest;
import app.ui.research.TechRootPanel;

public class ResourceTradeTask extends BaseCommand{
	public int resourceType;
	public int amount;
	
	public ResourceTradeTask(int resourceType, int amount) {
		this.resourceType = resourceType;
		this.amount = amount;
	}
	@Override
	public void execute() {
		super.execute();
		TradeRequest tradeRequest = (TradeRequest) GameData.getInstance().getHandler(4002);
		tradeRequest.setParams(resourceType, amount);
		network.register(this, 4002);
	}
	@Override
	public void onProtocolFinished(Protocol protocol) {
		int protocolId = protocol.protocolId;
		// The reply id comes from protocol.protocolId. The 4002 reply registers 2026 and 4001, and
		// only the 4001 reply pushes the panel and hides loading. Other ids are ignored.
		switch (protocolId) {
		case 4001:		//协议4001
			TechRootPanel tabView = new TechRootPanel();
			activity.windowManager.push(tabView);
			activity.hideLoading();
			break;

		case 4002:		//协议4002
			network.register(this, 2026, 4001);
			break;
		default:
			return;
		}
	}
}
