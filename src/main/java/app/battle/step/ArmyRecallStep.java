/*
 * Prepares packet 5008, requests 1017 and 5001 together, and once 5001 finishes hides the loading
 * indicator and pushes a new UnionWarMainPage.
 */
package app.battle.step;

import app.net.Protocol;
import app.net.message.data.MultiPacket;
import app.union.ui.UnionWarMainPage;

public class ArmyRecallStep extends BaseCommand {

	@Override
    public void execute() {
		super.execute();
		MultiPacket packet = (MultiPacket)network
				.getPacket(5008);
		packet.updateHandler((byte) 0, 1);
		packet.reset();
		network.send(this,1017, 5001);
	}

	@Override
    public void onProtocolFinished(Protocol protocol) {		
		// Only the 5001 finish opens the page; the 1017 finish matches nothing and is ignored.
		if (protocol.protocolId == 5001) {
			activity.hideLoading();
			UnionWarMainPage union = new UnionWarMainPage(null);
			windowManager.push(union);
		}
	}
}
