package app.game.client.ui.logic.map.request;

import app.battle.step.BaseCommand;
import app.map.dialog.FieldInfoPanel;
import app.net.Protocol;

/**
 * The map position button: fetches the legion info (14008) the go-to page reads, then opens the
 * go-to and bookmark panel.
 */
public class MapModeEnterRequest extends BaseCommand {

	public void send() {
		execute();
		network.send(this, 14008);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		if (protocol.protocolId == 14008) {
			activity.hideLoading();
			windowManager.showWindow(new FieldInfoPanel());
		}
	}
}
