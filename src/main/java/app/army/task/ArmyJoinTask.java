/*
 * Fetches a token for an alarm entry and opens the battle detail page for that entry once the
 * server answers with success. Unlike most tasks here, execute does not call super.execute()
 * first.
 */
package app.army.task;

import app.battle.step.BaseCommand;
import app.core.request.ActionRequest;
import app.net.GameData;
import app.net.Protocol;
import app.net.packet.AlarmItem;
import app.net.packet.TokenProtocol;
import app.ui.intelligence.BattleDetailPage;
import app.ui.mainscene.MainSceneUi;

/**
 * Sends 20011 with target.detail and target.id, then opens the battle detail page using the
 * returned token.
 */
public class ArmyJoinTask extends BaseCommand {
	public final ActionRequest target;

	public ArmyJoinTask(ActionRequest action) {
		target = action;
	}

	@Override
	public void execute() {
		activity.showLoading();
		TokenProtocol token = (TokenProtocol) GameData.instance()
				.getProtocol(20011);
		token.setTime(target.detail, target.id);

		GameData.instance().send(this, 20011);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.protocolId) {
		case 20011:
			if (protocol.stateCode == 1) {
				// The token is read from the shared 20011 object in GameData, not from the
				// protocol argument.
				TokenProtocol token = (TokenProtocol) GameData.instance()
						.getProtocol(20011);
				// target.item must be an AlarmItem, since it is cast here before the page gets it.
				BattleDetailPage city = new BattleDetailPage(activity,
						target.owner, (AlarmItem) target.item, token.token);
				windowManager.push(city);
			} else {
				MainSceneUi.getInstance().animToast
						.showError(protocol.errorMessage);
			}

			activity.hideLoading();
			break;
		}
	}
}
