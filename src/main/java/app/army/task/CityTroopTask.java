/*
 * Submits a 20003 request for either a list of armies or one report, then loads an alarm list, and
 * closes windows once the stored 20003 result shows success. execute fires the request and starts
 * the list load straight away, without waiting. handleResult later reads the 20003 object's state
 * code, either when a successful 20002 reply arrives or when the move sender calls refresh.
 * confirmed picks the list-loading path and suppresses the task reload.
 */
package app.army.task;

import app.battle.step.BaseCommand;
import app.capital.ui.CapMoveSender;
import app.capital.ui.MovePageHost;
import app.core.request.ActionRequest;
import app.net.GameData;
import app.net.Protocol;
import app.net.packet.AlarmListProtocol;
import app.net.packet.StatusProtocol;
import app.net.packet.SubscribeProtocol;
import app.task.manager.TaskManager;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victorylib.R;

import java.util.List;

/**
 * Mode 0 submits the armyIds list and mode 1 submits target.targetId (the report id). Any other mode shows a toast
 * and sends no 20003 request.
 */
public class CityTroopTask extends BaseCommand implements MovePageHost {
	public int mode = 1;
	public final ActionRequest target;
	/**
	 * Read only in mode 0; the two-argument constructor leaves it null.
	 */
	public List<Long> armyIds;

	public boolean confirmed;

	public CityTroopTask(ActionRequest action, List<Long> ids, int mode) {
		target = action;
		armyIds = ids;
		this.mode = mode;
	}

	public CityTroopTask(ActionRequest action, boolean toShow) {
		target = action;
		mode = 1;
		confirmed = toShow;
	}

	@Override
	public void execute() {
		activity.showLoading();

		sendRequest();
		// loadList runs even when sendRequest hit its default branch and sent nothing.
		loadList();
	}

	public final void handleResult() {
		SubscribeProtocol city = (SubscribeProtocol) GameData.instance()
				.getProtocol(20003);
		if (city.stateCode == 1) {
			if (!confirmed) {
				TaskManager.getInstance().reload();
			}

			// Mode 1 clears the whole window stack; mode 0 pops only the top window.
			if (mode == 1) {
				windowManager.clearStack();
			} else {
				windowManager.pop();
			}
		} else {
			MainSceneUi.getInstance().animToast.showError(city.errorMessage);
		}
	}

	public final void sendRequest() {
		SubscribeProtocol sub = (SubscribeProtocol) GameData.instance()
				.getProtocol(20003);
		switch (mode) {
		case 0:
			sub.setTimes(armyIds.size(), armyIds);
			break;
		case 1:
			sub.setTime(target.targetId);
			break;
		default:
			activity.hideLoading();
			MainSceneUi.getInstance().animToast.show(R.string.S50136);
			return;
		}
		GameData.instance().send(this, 20003);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.protocolId) {
		case 20002:
			if (protocol.stateCode == 1) {
				handleResult();
			} else {
				MainSceneUi.getInstance().animToast
						.showError(protocol.errorMessage);
			}
			activity.hideLoading();
			break;
		}
	}

	public final void loadList() {
		if (confirmed) {
			 // When confirmed is set, the list loads through CapMoveSender with this task as host,
			 // using the fixed bytes 2 and 10 and the alarm flag from the 20008 status object.
			 new CapMoveSender(activity,this).sendMove((byte) 2,
				(byte) 10, ((StatusProtocol) GameData.instance().getProtocol(20008)).getAlarmFlag());
		} else {
			AlarmListProtocol list = (AlarmListProtocol) GameData.instance()
					.getProtocol(20002);
			// Otherwise 20006 and 20002 go out together, with the group set to the list's current
			// page number.
			list.setGroupOnly(list.pageNo);
			GameData.instance().send(this, 20006, 20002);
		}
	}

	@Override
	public void refresh() {
		handleResult();

		activity.hideLoading();
	}

	@Override
	public void showMessage(String msgId) {
		activity.hideLoading();

		Protocol protocol = (SubscribeProtocol) GameData.instance().getProtocol(20003);
		MainSceneUi.getInstance().animToast.showError(protocol.errorMessage);
	}
}
