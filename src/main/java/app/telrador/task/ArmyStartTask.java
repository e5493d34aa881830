/*
 * Starts an army on the server. execute puts armyInfo into the 3002 request and sends it. A
 * successful reply triggers a follow-up batch; when its 2026 reply arrives, TelraDorPage is
 * flagged for refresh, the window closes and loading hides.
 */
package app.telrador.task;

import app.battle.model2.SizePair;
import app.battle.step.BaseCommand;
import app.telrador.TelraDorPage;
import app.net.Protocol;
import app.net.packet.ArmyStartRequest;
import app.net.packet.ArmyData;
import app.ui.mainscene.MainSceneUi;

public class ArmyStartTask extends BaseCommand {
	public ArmyData cityArmy;
	public SizePair armyInfo;

	public ArmyStartTask(SizePair armyInfo,ArmyData cityArmy) {
		this.armyInfo = armyInfo;
		this.cityArmy = cityArmy;
	}
	@Override
	public void execute() {
		super.execute();

		ArmyStartRequest req = (ArmyStartRequest) network.getRequest(3002);
		req.setArmyInfo(armyInfo);
		network.sendRequest(this, 3002);

	}
	@Override
	public void onProtocolFinished(Protocol result) {

		switch (result.protocolId) {
		case 2026:
			TelraDorPage.needsRefresh = true;
			activity.windowManager.goBack();
			activity.hideLoading();
			break;
		case 3002:
			// Any state code other than 1 is a failure: the error text is toasted, no follow-up is
			// sent and the window stays open.
			if (result.stateCode != 1) {
				MainSceneUi.getInstance().animToast.show(result.errorMessage);
			} else {
				// started: fetch the updated data before closing the window
				network.sendRequest(this, 3006, 1005, 2026);
			}
			break;
		default:
			break;
		}
	}
}
