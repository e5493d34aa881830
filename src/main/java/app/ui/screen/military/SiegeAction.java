package app.ui.screen.military;

import app.battle.step.BaseCommand;
import app.net.Protocol;
import app.ui.city.officer.OfficerPanel;

/**
 * Opens the officer hall (building kind 9): loads the officer list (11001), then shows it.
 */
public class SiegeAction extends BaseCommand {

	@Override
	public void execute() {
		super.execute();
		network.send(this, 11001);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		if (protocol.protocolId == 11001) {
			activity.hideLoading();
			windowManager.showWindow(new OfficerPanel(activity));
		}
	}
}
