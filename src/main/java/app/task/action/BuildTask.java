/*
 * Requests data before opening a tech research window for a queue item. execute sets mode 6 on the
 * 8007 handler and registers for 1005 and 8007. Only the 8007 reply is handled: it hides loading
 * and, when the state code is 1, pushes a TechResearchWindow built from the stored window and
 * queue item.
 */
package app.task.action;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.queue.QueueItem;
import app.net.message.reply.BuffManager;
import app.ui.dialog.TabWindow;
import app.ui.research.TechResearchWindow;

public class BuildTask extends BaseCommand{

	public final TabWindow cityModel;
	public final QueueItem buildingType;

	public BuildTask(TabWindow tabWindow, QueueItem buildingType) {
		this.cityModel = tabWindow;
		this.buildingType = buildingType;
	}

	@Override
	public void execute() {
		super.execute();
		
		BuffManager handler = (BuffManager) GameData.getInstance().getHandler(8007);
		handler.setMode(6);
		
		network.register(this, 1005, 8007);
	}
	
	
	@Override
	public void onProtocolFinished(Protocol protocol) {
		int protocolId = protocol.protocolId;
		switch (protocolId) {
		case 8007:
			activity.hideLoading();
			
			if (protocol.stateCode == 1) {
				TechResearchWindow techResearchWindow = new TechResearchWindow(cityModel, buildingType);
				activity.windowManager.push(techResearchWindow);
			}
			break;
		default:
			break;
		}
	}

}
