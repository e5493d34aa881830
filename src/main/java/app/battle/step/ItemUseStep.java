/*
 * Runs a chain of requests from one listener: 14032 checks for a notice, 5023 follows either at
 * once or after the player confirms, then 1005, whose finish clears alliance chat, resets windows
 * and cached packets, and shows a toast.
 */
package app.battle.step;

import app.battle.dialog.MessageDialog;
import app.net.GameData;
import app.net.Protocol;
import app.net.ServerConfig;
import app.net.message.data.RecordMap;
import app.net.packet.event.NoticeCheckPacket;
import app.net.protocol.reply.ProfileReply;
import app.ui.alert.AlertManager;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victorylib.R;

public class ItemUseStep extends BaseCommand {

	@Override
    public void execute() {
		super.execute();
		((NoticeCheckPacket)network
				.getPacket(14032)).setRequest(ServerConfig.playerId,1);
		network.send(this,14032);
	}

	@Override
    public void onProtocolFinished(Protocol protocol) {
		int id = protocol.protocolId;
		if(id == 14032) {
			NoticeCheckPacket response = (NoticeCheckPacket)protocol;
			// With noticeFlag 1 the loading indicator is hidden while the dialog waits, and the
			// chain continues only if OK is pressed.
			if(response.noticeFlag == 1) {
				MessageDialog lastKfDialog = new MessageDialog(activity){
					@Override
					public void onOkClicked() {
						// ItemUseStep.this is needed because a plain this inside the anonymous
						// dialog would be the dialog, not the step.
						network.send(ItemUseStep.this,5023);
						super.onOkClicked();
					}				
				};
				lastKfDialog.setMessage(response.noticeText);
				AlertManager.show(activity,lastKfDialog);
				activity.hideLoading();
			} else {
				network.send(this,5023);						
			}				
		} else if(id == 5023) {
			network.send(this,1005);
		} else if(id == 1005) {
			activity.chatDispatcher.clearAlliance();
			windowManager.reset();
			((ProfileReply)GameData.getInstance()
					.getPacket(1017)).vip = -1;
			int currentScreen = activity.getCurrentScene().getType();
			
			// Scene types 5 and 6 are switched back to the city scene; any other scene stays as it
			// is.
			if(currentScreen == 5 
				|| currentScreen == 6) {
				activity.showCityScene();
			}
			
			MainSceneUi.getInstance().animToast.showRes(R.string.S440);

			activity.hideLoading();
			
			// 重置5062的缓存数据
			RecordMap recordMap = ((RecordMap)GameData.getInstance().getPacket(5062));
			recordMap.count = 0;
			recordMap.records.clear(); 			
		}
	}
}
