/*
 * Requests 1017, 5001 and 5024 in one send, then opens an AllyPage when 5024 finishes; the other
 * replies are ignored.
 */
package app.battle.step;

import app.net.Protocol;
import app.union.ui.AllyPage;

public class HeroListStep extends BaseCommand {

	@Override
    public void execute() {
		activity.showLoading();
		network.send(this, 1017, 5001, 5024);
	}

	@Override
    public void onProtocolFinished(Protocol protocol) {
		int id = protocol.protocolId;
		if (id == 5024) {
			AllyPage union = new AllyPage();
			windowManager.push(union);
			activity.hideLoading();
		}
	}
}
