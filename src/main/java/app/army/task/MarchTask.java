/*
 * Moves an army with 19004, then sends a follow-up batch chosen by target.mode. It finishes only
 * when the mode-specific final reply arrives. Replies to 11027 and 15002 fall to the default
 * branch and return, so they change nothing. The shared tail after the switch pops a window, shows
 * the S10075 toast and hides loading, and runs only after a break.
 */
package app.army.task;

import app.battle.map.MapView;
import app.battle.step.BaseCommand;
import app.core.request.ActionRequest;
import app.net.GameData;
import app.net.Protocol;
import app.net.army.ArmyUpdateProtocol;
import app.scene.Scene;
import app.task.manager.TaskManager;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * Sends 19004 for the target army, then a follow-up batch chosen by target.mode; the task ends
 * when that batch's last reply arrives.
 */
public class MarchTask extends BaseCommand {
	public final ActionRequest target;
	public final boolean notify;

	public MarchTask(ActionRequest action) {
		this(action, true);
	}

	public MarchTask(ActionRequest action, boolean notify) {
		this.target = action;
		this.notify = notify;
	}

	@Override
	public void execute() {
		super.execute();
		ArmyUpdateProtocol armyMove = (ArmyUpdateProtocol) GameData.instance()
				.getProtocol(19004);
		armyMove.armyId = target.targetId;

		activity.showLoading();
		GameData.instance().send(this, 19004);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Replies are told apart by comparing protocolId with protocol numbers.
		switch (protocol.protocolId) {
		case 19004:
			// the follow-up requests depend on the army's status
			if (target.mode == 0) {
				GameData.instance().send(this, 11027, 19008);
			} else if (target.mode == 1) {
				GameData.instance().send(this, 11027, 15002, 15016);
			} else if (target.mode == 2) {
				GameData.instance().send(this, 11027, 15002, 15018);
			}
			// Return rather than break, so the 19004 reply does not reach the closing tail.
			return;
		case 15016:
		case 15018:
		case 19008:
			// In modes 1 and 2 the map is centred and refreshed only if the current scene has type
			// 2, which is then cast to MapView.
			if (target.mode == 1 || target.mode == 2) {
				Scene scene = GameActivity.instance.getCurrentScene();
				if (scene.getType() == 2) {
					MapView map = (MapView) scene;
					map.centerOnTile(target.tileX, target.tileY);
					map.scheduleRefresh();
				}
			} else if (notify) {
				TaskManager.getInstance().reload();
				windowManager.clearStack();
			}
			break;
		default:
			return;
		}

		windowManager.pop();
		MainSceneUi.getInstance().animToast.show(R.string.S10075);
		activity.hideLoading();
	}
}
