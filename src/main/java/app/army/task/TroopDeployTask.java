/*
 * Requests a typed 20006 list, optionally narrowed to a target tile, and pushes an intel report
 * view built the same way on success. mode is fixed by the constructor used, so the request form
 * and the view constructor always match: mode 0 has no tile and mode 1 carries targetX and
 * targetY.
 */
package app.army.task;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.packet.SettingsProtocol;
import app.ui.dialog.TabWindow;
import app.ui.intelligence.IntelReportView;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;

public class TroopDeployTask extends BaseCommand {
	public byte type;
	public TabWindow listener;
	public byte mode;
	public int targetX;
	public int targetY;

	public TroopDeployTask(byte type, int x, int y, TabWindow listener) {
		super.execute();
		this.type = type;
		this.listener = listener;
		mode = 1;
		targetX = x;
		targetY = y;
	}

	/**
	 * Mode 0 leaves targetX and targetY at 0; they are read only in mode 1.
	 */
	public TroopDeployTask(byte type, TabWindow listener) {
		this.type = type;
		this.listener = listener;
		mode = 0;
	}

	@Override
	public void execute() {
		SettingsProtocol push = (SettingsProtocol) GameData.instance()
				.getProtocol(20006);
		// Mode 0 sends the type with the value 1; mode 1 sends the same plus the target
		// coordinates.
		if (mode != 1) {
			push.setLevelOnly(type, 1);
		} else {
			push.setLevelRange(type, 1, targetX,
					targetY);
		}

		GameActivity.instance.showLoading();
		GameData.instance().send(this, 20006);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.protocolId) {
		case 20006:
			// Loading is hidden before the state check, so it clears on success and failure alike.
			GameActivity.instance.hideLoading();
			if (protocol.stateCode == 1) {
				IntelReportView report;
				if (mode != 1) {
					report = new IntelReportView(listener, type);
				} else {
					report = new IntelReportView(listener, type, targetX,
							targetY);
				}
				windowManager.push(report);
			} else {
				MainSceneUi.getInstance().animToast
						.showError(protocol.errorMessage);
			}
			break;
		}
	}
}
