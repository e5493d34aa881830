/*
 * Drives the same request chain as the promotion handler, using item 14 and packet 11008 through
 * AccountPacket.setIdType. requestUse stores the officer id, shows loading and sends 8005. When
 * item 14 is absent from the 8005 reply, 11008 goes out with flag 0 at once; when it is present,
 * confirming the dialog sends flag 1. An 11008 reply with state 2 shows the server text and
 * resends with flag 1 on confirm, and state 1 sends 11027 and 11002. The 11002 reply hides loading
 * and closes all windows without a toast, and a state of -1 on any reply ends the chain with the
 * error message.
 */
package app.officer.points;

import app.game.action.DialogHelper;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.ItemStore;
import app.net.message.reply.TreasureItem;
import app.net.reward.CheckRewardData;
import app.protocol.packet.AccountPacket;
import app.protocol.packet.OfficerBundle;
import app.ui.mainscene.MainSceneUi;

import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class TalentItemHandler implements ProtocolListener {
	private CheckRewardData playerData;
	private long officerId;
	
	public TalentItemHandler(){
		playerData = (CheckRewardData) GameData.getInstance().getPacket(6);
	}

	public void requestUse(long officerId) {
		this.officerId = officerId;
		GameActivity.instance.showLoading();
		GameData.getInstance().send(this, 8005);		
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		/// 请求发生错误
		if (protocol.stateCode == -1) { 
			GameActivity.instance.hideLoading();
			MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
			return;
		}
		switch(protocol.protocolId){
		case 8005:
			// A null item means none is held, so the request goes straight out without a prompt
			// and loading stays shown.
			TreasureItem item = ((ItemStore) protocol).getItem(14);
			if(item == null){
				AccountPacket packet = (AccountPacket) GameData.getInstance().getPacket(11008);
				packet.setIdType(officerId, (byte) 0);
				GameData.getInstance().send(this, 11008);
			}else{
				GameActivity.instance.hideLoading();
				String msg = String.format(GameActivity.instance.getString(R.string.operation_use_one_item), GameActivity.instance.getString(R.string.S60007), item.name, item.count)
						+ "\n" + GameActivity.instance.getString(R.string.S10706);
				DialogHelper.showMessageDefault(msg, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						AccountPacket packet = (AccountPacket) GameData.getInstance().getPacket(11008);
						// Unlike the direct branch above, confirming here sends flag 1.
						packet.setIdType(officerId, (byte) 1);
						GameData.getInstance().send(TalentItemHandler.this, 11008);
					}
				});
			}
			break;
		case 11008:
			/// 弹框确认
			if (protocol.stateCode == 2) { 
				GameActivity.instance.hideLoading();
				// In this reply, name carries the text shown in the confirm dialog.
				String tmp = ((AccountPacket) protocol).name;
				DialogHelper.showMessageDefault(tmp, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						GameActivity.instance.showLoading();
						AccountPacket packet = (AccountPacket) GameData.getInstance().getPacket(11008);
						packet.setIdType(officerId, (byte) 1);
						GameData.getInstance().send(TalentItemHandler.this, 11008);
					}
				});
				/// 发送消息更新武将信息
			} else if (protocol.stateCode == 1) {
				OfficerBundle officerBundle = (OfficerBundle) GameData.getInstance().getPacket(11002);
				// The cached 11002 packet gets the officer id before one call sends both 11027 and
				// 11002.
				officerBundle.setOfficerId(officerId);
				GameData.getInstance().send(this, 11027, 11002);
			}
			break;
		case 11002:
			GameActivity.instance.hideLoading();
			GameActivity.instance.windowManager.closeAll();
			break;
		}
	}
}
