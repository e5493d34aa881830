/*
 * Sends 8020 and 8022 in one call and, on the 8022 finish, pushes a new BuffListPanel and hides
 * loading through GameActivity.instance; the 8020 finish is ignored.
 */
package app.battle.step;

import app.net.GameData;
import app.net.Protocol;
import app.market.chest.BuffListPanel;

import com.belleria.war2victory.activity.GameActivity;

/**
 * 发送8020和8022, 收到8022后打开面板
 **/
 public class ProgressWaitStep extends BaseCommand {

	public int progress = 0;

	@Override
    public void execute() {
		super.execute();
		GameData.getInstance()
				.send(this, 8020,8022 ); 
	}

	@Override
    public void onProtocolFinished(Protocol protocol) {

		int id = protocol.protocolId;
		if (id == 8022) {
			final BuffListPanel buffPanel = new BuffListPanel();
			windowManager.push(buffPanel);	
			GameActivity.instance.hideLoading();

		}
	}
}
