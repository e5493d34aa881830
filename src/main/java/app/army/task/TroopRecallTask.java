/*
 * Runs a single request and reply on 20004. execute shows loading and sends the request.
 * onProtocolFinished reacts only to that reply and hides loading after either the page push or the
 * error toast.
 */
package app.army.task;

import app.battle.step.BaseCommand;
import app.core.request.ActionRequest;
import app.net.GameData;
import app.net.Protocol;
import app.net.packet.DeviceIdProtocol;
import app.ui.intelligence.BattleReportPage2;
import app.ui.mainscene.MainSceneUi;

/**
 * Sends 20004 with target.targetId as its id and, on success, opens the battle report for
 * target.source.
 */
public class TroopRecallTask extends BaseCommand {
	public final ActionRequest target;

	public TroopRecallTask(ActionRequest action) {
		target = action;
	}

	@Override
	public void execute() {
		activity.showLoading();
		DeviceIdProtocol deviceId = (DeviceIdProtocol) GameData.instance()
				.getProtocol(20004);
		// targetId is written into the request's id field.
		deviceId.id = target.targetId;

		GameData.instance().send(this, 20004);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.protocolId) {
		case 20004:
			if (protocol.stateCode == 1) {
				// The page is built from target.source alone; nothing from the reply object is
				// read here.
				BattleReportPage2 report = new BattleReportPage2(target.source);
				windowManager.push(report);
			} else {
				MainSceneUi.getInstance().animToast
						.showError(protocol.errorMessage);
			}

			activity.hideLoading();
			break;
		}
	}
}
