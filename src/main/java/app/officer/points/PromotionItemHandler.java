/*
 * Drives a chain of server requests for one officer. requestUse stores the id, shows loading and
 * sends 8005; the 8005 reply is searched for item 104. If the item is absent, 11018 is sent with
 * flag 0 at once; otherwise a confirm dialog must be accepted first. An 11018 reply with state 2
 * shows the server text and resends with flag 1 on confirm, and state 1 sends 11027 and 11002. The
 * 11002 reply closes all windows with a toast, and a state of -1 on any reply ends the chain with
 * the error message. officerId is the only state shared between steps, so calling requestUse again
 * mid-chain changes the id that later sends use.
 */
package app.officer.points;

import app.game.action.DialogHelper;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.ItemStore;
import app.net.message.reply.TreasureItem;
import app.net.reward.CheckRewardData;
import app.protocol.packet.LoginPacket;
import app.protocol.packet.OfficerBundle;
import app.ui.mainscene.MainSceneUi;

import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class PromotionItemHandler implements ProtocolListener {
	private CheckRewardData playerData;
	private long officerId;
	
	public PromotionItemHandler(){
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
			// A null item means none is held, so the request goes out without a prompt and the
			// loading indicator stays up.
			TreasureItem item = ((ItemStore) protocol).getItem(104);
			if(item == null){
				LoginPacket packet = (LoginPacket) GameData.getInstance().getPacket(11018);
				// Flag 0 is written into the cached 11018 packet, and the send must follow that
				// write.
				packet.setExpire(officerId, (byte) 0);
				GameData.getInstance().send(this, 11018);
			}else{
				GameActivity.instance.hideLoading();
				// The format receives three arguments: a resource string, the item name and the
				// item count. A second resource line is appended after a newline.
				String msg = String.format(GameActivity.instance.getString(R.string.operation_use_one_item), GameActivity.instance.getString(R.string.S60007), item.name, item.count)
						+ "\n" + GameActivity.instance.getString(R.string.S10706);
				DialogHelper.showMessageDefault(msg, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						LoginPacket packet = (LoginPacket) GameData.getInstance().getPacket(11018);
						packet.setExpire(officerId, (byte) 0);
						GameData.getInstance().send(PromotionItemHandler.this, 11018);
					}
				});
			}
			break;
		case 11018:
			/// 弹框确认
			if (protocol.stateCode == 2) { 
				GameActivity.instance.hideLoading();
				String tmp = ((LoginPacket) protocol).account;
				DialogHelper.showMessageDefault(tmp, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						GameActivity.instance.showLoading();
						LoginPacket loginPacket = (LoginPacket) GameData.getInstance().getPacket(11018);
						loginPacket.setExpire(officerId, (byte) 1);
						GameData.getInstance().send(PromotionItemHandler.this, 11018);
					}
				});
				/// 发送消息更新武将信息
			} else if (protocol.stateCode == 1) {
				// The cached 11002 packet gets the officer id before one call sends both 11027 and
				// 11002.
				OfficerBundle officerBundle = (OfficerBundle) GameData.getInstance().getPacket(11002);
				officerBundle.setOfficerId(officerId);
				GameData.getInstance().send(this, 11027, 11002);
			}
			break;
		case 11002:
			GameActivity.instance.hideLoading();
			GameActivity.instance.windowManager.closeAll();
			MainSceneUi.getInstance().animToast.show(R.string.S11540);
			break;
		}
	}

}
