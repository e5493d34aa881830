package app.army.task;

import app.battle.step.BaseCommand;
import app.core.request.ActionRequest;
import app.net.GameData;
import app.net.Protocol;
import app.ui.mainscene.MainSceneUi;
import game.protocol.village.VillageInfo;

/**
 * Sends 21001 with target.battleId and reports alliance readiness on success.
 */
public class AllianceArmyTask extends BaseCommand {
	public final ActionRequest target;

	public AllianceArmyTask(ActionRequest item) {
		target = item;
	}

	@Override
	public void execute() {
		super.execute();
		VillageInfo info = (VillageInfo)GameData.instance().getProtocol(21001);
		info.setBattleId(target.battleId);
		// The battle id is set before sending, so it changes even if the request fails.
		activity.getSceneHolder().getBattleData().setBattleId(target.battleId);
		GameData.instance().send(this, 21001);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.protocolId) {
		case 21001:
			// Loading is hidden before the branches run, so both paths hide it.
			activity.hideLoading();
			if (protocol.stateCode == 1) {
				activity.onSceneLoaded();
			} else {
				MainSceneUi.getInstance().animToast.showError(protocol.errorMessage);
			}
			break;
		}
	}
}
