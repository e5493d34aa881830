/*
 * Sends 20015 with an army id and a city id, then closes all windows on the reply.
 */
package app.army.task;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.packet.CancelProtocol;
import app.ui.dialog.TabWindow;
import app.ui.intelligence.BattleDetailPage;

public class TroopCancelTask extends BaseCommand {
	public int armyId;
	public long cityId;
	public TabWindow listener;

	public TroopCancelTask(int id, long city, TabWindow wnd) {
		armyId = id;
		cityId= city;
		listener = wnd;
	}

	@Override
	public void execute() {
		super.execute();
		CancelProtocol army = (CancelProtocol) GameData.instance().getProtocol(
				20015);
		army.set(armyId, cityId);
		GameData.instance().send(this, 20015);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.protocolId) {
		case 20015:
			((BattleDetailPage) listener).saveButton.setEnabled(false);
			windowManager.clearStack();
			activity.hideLoading();
			break;
		}
	}
}
