/*
 * Requests the 20002 alarm list for group 1, optionally limited to a target tile, and pushes a
 * battle report panel built the same way. mode is set by the constructor, which keeps the request
 * and the panel in step.
 */
package app.army.task;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.packet.AlarmListProtocol;
import app.ui.dialog.TabWindow;
import app.ui.intelligence.BattleReportPanel;

import com.belleria.war2victory.activity.GameActivity;

public class TroopSettleTask extends BaseCommand {
	public TabWindow listener;
	public byte mode;
	public int targetX;
	public int targetY;

	public TroopSettleTask(TabWindow wnd) {
		listener = wnd;
		mode = 0;
	}

	public TroopSettleTask(TabWindow wnd, int tx, int ty) {
		// Reuses the one-argument constructor for listener, then switches to mode 1 and stores the
		// tile.
		this(wnd);
		mode = 1;
		targetX = tx;
		targetY = ty;
	}

	@Override
	public void execute() {
		super.execute();
		AlarmListProtocol list = (AlarmListProtocol) GameData.instance()
				.getProtocol(20002);
		if (mode != 1) {
			list.setGroupOnly(1);
		} else {
			list.setGroupRange(1, targetX,
					targetY);
		}

		GameData.instance().send(this, 20002);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.protocolId) {
		case 20002:
			// The state code is not checked, so any 20002 reply hides loading and pushes the
			// panel.
			GameActivity.instance.hideLoading();

			BattleReportPanel report;
			if (mode != 1) {
				report = new BattleReportPanel(listener);
			} else {
				report = new BattleReportPanel(listener, targetX, targetY);
			}
			windowManager.push(report);
			break;
		}
	}
}
