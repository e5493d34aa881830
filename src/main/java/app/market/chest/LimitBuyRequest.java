/*
 * Command that asks the shared 8007 entry for the buff matching the shop type and opens a
 * BuffInfoPanel when an 8007 reply finishes. buffCode is fixed in the constructor by
 * BuffInfoPanel.toBuffCode; 0 or below makes execute return without sending.
 */
package app.market.chest;

import app.battle.model2.ChannelTimer;
import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.reply.BuffManager;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;

/**
 * 请求buff信息后打开购买面板
 */
public class LimitBuyRequest extends BaseCommand {
	public TabWindow tabWindow;
	public int shopType;
	public ChannelTimer timer;
	public int buffCode;

	public LimitBuyRequest(TabWindow tabWindow, int shopType,
			ChannelTimer timer) {
		this.tabWindow = tabWindow;
		this.shopType = shopType;
		this.timer = timer;
		buffCode = BuffInfoPanel.toBuffCode(shopType);
	}

	@Override
	public void execute() {
		super.execute();
		if (buffCode <= 0) {
			// 不支持的buff
			return;
		}
		BuffManager buffManager = (BuffManager)GameData.getInstance().getData(8007);
		buffManager.request(buffCode);
		// onProtocolFinished checks only the protocol id, not stateCode, so the panel opens and
		// loading is hidden whatever the reply's result.
		GameData.getInstance().addListener(this, 8007);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		if (protocol.protocolId == 8007) {
			BuffInfoPanel panel = new BuffInfoPanel(tabWindow, shopType, timer);
			activity.windowManager.showWindow(panel);
			GameActivity.instance.hideLoading();
		}
	}
}
