/*
 * Sends training and generic request messages to the server, and refreshes city data and UI as the
 * replies arrive. handleMessage saves the event type in key and the event in fields, fills a
 * shared packet from GameData, shows loading and sends it with this as listener.
 * onProtocolFinished branches on the reply id and chains further sends, for example 3001 or 3004,
 * then 3005 and 3006, then 1005 and 2026. It uses key to choose the final UI step. Replies to 8019
 * branch on the reply's code and then on length or stateCode.
 */
package app.event;

import app.core.message.ApiRequest;
import app.core.message.GameEvent;
import app.core.message.MessageHandler;
import app.core.message.TrainingRequest;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.RequestMessage;
import app.net.message.request.TrainingStartRequest;
import app.net.message.request.TrainingSubmitRequest;
import app.battle.map.BuildingSprite;
import app.game.action.GameUtils;
import app.ui.alert.AlertManager;
import app.battle.dialog.ExitConfirmDialog;
import app.ui.research.TechRootPanel;
import app.ui.mainscene.MainSceneUi;
import app.telrador.TelraDorPage;
import app.ui.resbar.CityResourceBar;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 征兵事件处理
 */
public class TrainingEventHandler implements ProtocolListener, MessageHandler, EventHandler {

	/**
	 * Set for events 17 and 34. Its payload fills the 8019 message and is passed to
	 * GameUtils.revokeReward when a code 2 reply succeeds.
	 */
	public ApiRequest sourceEvent;
	public int key;
	/**
	 * The building of the last training request; the 2026 reply reads its type to choose the
	 * toast.
	 */
	public BuildingSprite sourceInfo;
	public TrainingRequest event;
	public final String tag = "TrainingEvent";

	@Override
	public void handleMessage(GameEvent event) {

		GameActivity activity = GameActivity.instance;

		// onProtocolFinished branches on key: 17 opens the tech panel on 4001, 34 closes the
		// current page on 2026, and 3 and 83 refresh training on 2026.
		key = event.getType();

		switch (key) {

		// Events 3 and 83 differ only in packet class and id, 3001 or 3004. Both replies go on to
		// 3005 and 3006 on stateCode 1 and end loading otherwise.
		case 3: {
			this.event = (TrainingRequest) event;
			this.sourceInfo = this.event.building;

			TrainingStartRequest p = (TrainingStartRequest) GameData.getInstance().getProtocol(
					3001);
			p.setId(this.event.id);

			activity.showLoading();
			GameData.getInstance().send(this, 3001);
			break;
		}

		case 83: {
			this.event = (TrainingRequest) event;
			this.sourceInfo = this.event.building;

			TrainingSubmitRequest p = (TrainingSubmitRequest) GameData.getInstance().getProtocol(
					3004);
			p.setId(this.event.id);

			activity.showLoading();
			GameData.getInstance().send(this, 3004);
			break;
		}

		// Events 17 and 34 copy the ApiRequest payload into the shared 8019 message.
		case 17:
		case 34:
			activity.showLoading();
			RequestMessage p = (RequestMessage) GameData.getInstance().getProtocol(
					8019);

			activity.showLoading();
			sourceEvent = (ApiRequest) event;
			p.copyFrom(sourceEvent.payload);
			GameData.getInstance().send(this, 8019);

			break;
		}
	}

	@Override
	public void onProtocolFinished(Protocol p) {

		GameActivity activity = GameActivity.instance;
		// Replies are matched on protocolId against the ids passed to send.
		int id = p.protocolId;

		switch (id) {
		case 11027:
			activity.hideLoading();
			GameActivity.instance.windowManager.closeCurrent();
			break;

		// Replies 4002, 4003 and 4004 each end by requesting 4001, whose reply refreshes the
		// cities and hides loading.
		case 4002:
			GameData.getInstance().send(this, 8005, 12001, 12005, 2003, 4001);
			break;

		case 4003:
			GameData.getInstance().send(this, 4001);
			break;

		case 4004:
			GameData.getInstance().send(this, 17001, 4001);
			break;

		case 4001:
			if (this.key == 17) {
				TechRootPanel techPanel = new TechRootPanel();
				GameActivity.instance.windowManager
						.show(techPanel);
			}
			GameActivity.instance.getSceneHolder().getCityData()
					.refreshCities();
			activity.hideLoading();
			break;

		case 3001:
		case 3004: {
			if (p.stateCode == 1) {
				GameData.getInstance().send(this,
						3005,
						3006);
			} else {
				activity.hideLoading();
			}
			break;
		}

		case 2026: {
			if (this.key == 34) {
				activity.windowManager.closeCurrent();
				activity.hideLoading();
			} else if (this.key == 3 || this.key == 83) {
				MainSceneUi.getInstance().refreshTasks();
				TelraDorPage.needsRefresh = true;

				// With a tab window, building type 14 selects tab 1 and type 7 selects tab 2;
				// other types keep the current tab. The window is shown again and refreshed.
				// Without one, all windows close.
				if (this.event.tabWindow != null) {
					int sideType = this.event.building.buildingData.type;
					if (sideType == 14) {
						this.event.tabWindow
								.selectTab(1);
					} else if (sideType == 7) {
						this.event.tabWindow
								.selectTab(2);
					}
					GameActivity.instance.windowManager
							.show(this.event.tabWindow);
					this.event.tabWindow.onRefresh();
				} else {
					GameActivity.instance.windowManager.closeAll();
				}

				activity.hideLoading();

				// For example, a type 14 building toasts S11064, and any other type toasts S50139.
				int stringId = R.string.S11064;
				int sideType = this.sourceInfo.buildingData.type;
				if (sideType != 14) {
					stringId = R.string.S50139;
				}

				MainSceneUi.getInstance().animToast
						.showToastById(stringId);
			}

			// Runs for every key, including keys that skip both branches above.
			CityResourceBar.getInstance().refresh();
			break;
		}

		// Cities are refreshed right away, before the 1005 and 2026 replies return.
		case 3006:
			GameData.getInstance().send(this,
					1005, 2026);
			GameActivity.instance.getSceneHolder().getCityData()
					.refreshCities();
			break;

		case 8019: {
			RequestMessage reply = (RequestMessage) p;

			// Checked before code, so stateCode -2 opens the exit dialog whatever code the reply
			// carries.
			if (reply.stateCode == -2) {
				activity.hideLoading();
				AlertManager.show(activity,
						new ExitConfirmDialog(activity));
				break;
			}

			// Length -1 shows the reply text. Length 1 sends 3006, which leads on to 2026. Other
			// lengths send nothing.
			if (reply.code == 16) {
				switch (reply.length) {

				case -1:
					activity.hideLoading();
					MainSceneUi.getInstance().animToast
							.showToast(reply.text);
					break;

				case 1:
					GameData.getInstance().send(this,
							3006);
					break;
				}
			}

			else if (reply.code == 2) {
				// On success, 2003 is requested and the reward in the saved payload is revoked
				// through GameUtils.
				switch (reply.length) {
				case -1:
					activity.hideLoading();
					MainSceneUi.getInstance().animToast
							.showToast(reply.text);
					break;

				case 1:
					GameData.getInstance().send(this,
							2003);
					GameUtils.revokeReward(this.sourceEvent.payload);
					break;
				}
				break;
			}

			else if (reply.code == 101) {
				// 1005 goes out before stateCode is read, so it is sent on every code 101 outcome;
				// stateCode 1 then also requests 4001.
				GameData.getInstance().send(this, 1005);
				switch (reply.stateCode) {

				case -1:
					activity.hideLoading();
					MainSceneUi.getInstance().animToast
							.showToast(reply.errorMessage);
					break;

				case 1:
					GameData.getInstance().send(this,
							4001);
					break;

				default:
					activity.hideLoading();
					break;
				}
			}

			break;
		}
		}
	}
}
