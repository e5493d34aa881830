/*
 * Runs a two-step chain. 2009 is sent with flag, time and count, and its reply copies the returned
 * player into the PlayerInfo from network.get(1005), refreshes the city panel and registers for
 * 2006. Only the 2006 reply refreshes and shows the window and hides loading.
 */
package app.task.handlers;

import app.battle.step.BaseCommand;
import app.net.Protocol;
import app.net.protocol.reply.PlayerInfo;
import app.net.request.PlayerRequest;
import app.task.data.ItemSlotData;
import app.ui.mainscene.MainSceneUi;

public class LoadInfoTask extends BaseCommand {

	public final ItemSlotData data;
	public LoadInfoTask(ItemSlotData data) {
		this.data = data;
	}

	@Override
	public void execute() {
		activity.showLoading();
        PlayerRequest request = (PlayerRequest) network.get(2009);
        request.setItem(data.flag, data.time, data.count);
        network.register(this, 2009);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {
		case 2006:
	        data.window.onRefresh();
	        windowManager.show(data.window);
	        activity.hideLoading();
			break;
		case 2009:
            PlayerRequest reply = (PlayerRequest) protocol;
            PlayerInfo playerInfo = (PlayerInfo) network.get(1005);
            // Updates the PlayerInfo object that network.get(1005) hands back here.
            playerInfo.player = reply.player;
            MainSceneUi.getInstance().refreshCityPanel();
            network.register(this, 2006);
			break;
		}
	}

}
