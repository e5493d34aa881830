/*
 * Sends a request chosen by the snapshot source's usage and then refetches item data. Usage 3
 * sends a reward request (8001) with the code and count. Usages 10 and 11 send 11031 or 11032 with
 * the snapshot timestamp cast to int. Each of those replies triggers a combined 1005, 2026, 8005
 * request. The 8005 reply closes the window, hides the loading indicator and opens a
 * ShopItemDialog built from that usage's cached message.
 */
package app.game.task;

import app.battle.popup.ShopItemDialog;
import app.battle.step.BaseCommand;
import app.core.client.game.command.army.ArmyCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.message.reply.ItemStore;
import app.net.message.reply.RewardEvent;
import app.net.message.reply.TreasureItem;
import app.protocol.packet.LevelPacket;
import app.protocol.packet.NickPacket;

public class HarvestTask extends BaseCommand {
	public final ArmyCommand command;
	
	public HarvestTask(ArmyCommand command) {
		this.command = command;
	}
	
	@Override
	public void execute() {
		activity.showLoading();
		// Usages other than 3, 10 and 11 send nothing, so the loading indicator raised above stays
		// up.
		switch (command.snapshot.source.usage) {
		case 3:
            RewardEvent rewardEvent = (RewardEvent)GameData.getInstance().get(8001);
            rewardEvent.setReward(command.snapshot.source.code, this.command.snapshot.count);
            GameData.getInstance().request(this, 8001);
            break;
        case 10:
            LevelPacket levelPacket = (LevelPacket) GameData.getInstance().get(11031);
            levelPacket.setLevelId((int)this.command.snapshot.timestamp);
            GameData.getInstance().request(this, 11031);
            break;
        case 11:
            NickPacket nickPacket = (NickPacket) GameData.getInstance().get(11032);
            nickPacket.setNickId((int)this.command.snapshot.timestamp);
            GameData.getInstance().request(this, 11032);
            break;
		}
	}

	@Override
	public void onProtocolFinished(Protocol finishedEvent) {
		// Only zero versus nonzero matters here. The 8001, 11031 and 11032 replies set it to
		// trigger the refetch, while the 8005 reply leaves it at 0 so the refetch does not repeat.
		int repeatCode = 0;
		// protocolId is compared against protocol ids here.
		switch (finishedEvent.protocolId) {
		case 8001:
            repeatCode = 8005;
            break;
		case 8005:
			ItemStore items = (ItemStore) finishedEvent;
			boolean isItemNotExist = true;
			// Looks for an item whose code equals snapshot.timestamp. closeWindow runs exactly
			// once either way: inside the loop on a match, or below it when none is found.
			for (int i = 0; i < items.items.size(); i++) {
				TreasureItem item = items.items.get(i);
				if (item.code == command.snapshot.timestamp) {
					int slot = item.slot;
					windowManager.closeWindow();
					isItemNotExist = false;
					break;
				}
			}
			activity.hideLoading();
			if (isItemNotExist) windowManager.closeWindow();
                if (command.snapshot.source.usage == 3) {
                    RewardEvent rewardEvent = (RewardEvent)GameData.getInstance().get(8001);
                    new ShopItemDialog(activity, rewardEvent, command.snapshot.source, command.snapshot.count);
                }else if (command.snapshot.source.usage == 10) {
                LevelPacket levelPacket = (LevelPacket) GameData.getInstance()
                        .get(11031);
                new ShopItemDialog(activity, levelPacket);
            }else if(command.snapshot.source.usage == 11){
                NickPacket nickPacket = (NickPacket)GameData.getInstance().get(11032);
                new ShopItemDialog(activity, nickPacket);
            }
            break;
        case 11031:
            repeatCode = 8005;
            break;
        case 11032:
            repeatCode = 8005;
            break;
		}
		if (repeatCode != 0) {
			// 重新拉取物品相关数据
			GameData.getInstance().request(this, 1005, 2026, 8005);
		}
	}

	/**
	 * Runs execute directly.
	 */
	public void run() {
		execute();
	}
}
