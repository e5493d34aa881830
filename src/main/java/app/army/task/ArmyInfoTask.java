/*
 * Looks up one army by id and opens an info panel for it only if the reply still refers to that
 * army. execute fills the shared 19002 object from GameData and sends it. onProtocolFinished casts
 * the reply back to ArmyData to compare ids. If the ids differ, it shows a not-found toast instead
 * of the panel.
 */
package app.army.task;

import app.battle.step.BaseCommand;
import app.core.request.ActionRequest;
import app.net.GameData;
import app.net.Protocol;
import app.net.army.ArmyData;
import app.net.army.ArmyIntelData;
import app.task.manager.TaskManager;
import app.ui.intelligence.ArmyInfoPanel;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victorylib.R;

/**
 * Requests 19002 for target.targetId and, on success, opens an info panel for that army.
 */
public class ArmyInfoTask extends BaseCommand {
	public final ActionRequest target;

	public ArmyInfoTask(ActionRequest action) {
		target = action;
	}

	@Override
	public void execute() {
		super.execute();
		ArmyData info = (ArmyData) GameData.instance().getProtocol(19002);
		// The request is keyed by the action's targetId, which the reply handler later compares
		// against the returned armyId.
		info.armyId = target.targetId;

		activity.showLoading();
		ArmyIntelData intel = (ArmyIntelData) GameData.instance().getProtocol(
				19008);
		GameData.instance().send(this, 19002);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.protocolId) {
		case 19002:
			if (protocol.stateCode == 1) {
				TaskManager.getInstance().reload();

				ArmyData info = (ArmyData) protocol;
				// A state code of 1 is not enough: the returned armyId must also equal targetId,
				// or no panel opens.
				if (info.armyId == target.targetId) {
					ArmyInfoPanel panel = new ArmyInfoPanel(target.owner,
							target.targetId, target.mode, target.tileX, target.tileY,
							info.enemy == 1);
					windowManager.push(panel);
				} else {
					MainSceneUi.getInstance().animToast
							.show(R.string.armyInfoNotFound);
				}
			} else {
				MainSceneUi.getInstance().animToast
						.showError(protocol.errorMessage);
			}
			// Loading is hidden after every 19002 reply, whichever branch ran.
			activity.hideLoading();
			break;
		}
	}
}
