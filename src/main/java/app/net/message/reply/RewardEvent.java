/*
 * Builds an 8001 request in one of two modes, chosen by whichever of setReward or submit ran last:
 * action 0 sends the item code and amount, action 1 sends the reward choice. The reply is read by
 * state: 1 fills skipReward and a new rewards list, 2 fills the purchase offer, and other states
 * read nothing.
 */
package app.net.message.reply;

import android.util.SparseIntArray;

import app.battle.popup.ItemData;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * 8001: uses count of the bag item code (setReward), or takes the rewards picked in a reward
 * choice (submit). State 1: rewards were received (skipReward 1: show none); state 2: the item
 * is missing and can be bought, count at price each (productId, itemName).
 */
public class RewardEvent extends Protocol {

	public byte action;
	public int code;
	public int amount;
	public int rewardType;
	public int id;
	public int maxCount;
	public SparseIntArray selected;

	public byte skipReward;
	public ArrayList<ItemData> rewards = new ArrayList<ItemData>();
	public int productId;
	public String itemName;
	public int price;
	public int count;

	public RewardEvent() {
		protocolId = 8001;
	}

	public void setReward(int code, int amount) {
		action = 0;
		this.code = code;
		this.amount = amount;
	}

	public void submit(int rewardType, int id, int maxCount, SparseIntArray selected) {
		action = 1;
		this.rewardType = rewardType;
		this.id = id;
		this.maxCount = maxCount;
		this.selected = selected;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		if (stateCode == 1) {
			skipReward = buffer.readByte();
			rewards = new ArrayList<ItemData>();
			// The reward count is a single byte. Each reward gets type 4 and an icon that is the
			// decimal text of iconId, so iconId 305 gives icon "305".
			int n = buffer.readByte();
			for (int i = 0; i < n; i++) {
				ItemData item = new ItemData();
				item.id = buffer.readInt();
				item.name = buffer.readString();
				item.iconId = buffer.readInt();
				item.count = buffer.readInt();
				item.type = 4;
				item.icon = String.valueOf(item.iconId);
				rewards.add(item);
			}
		} else if (stateCode == 2) {
			productId = buffer.readInt();
			itemName = buffer.readString();
			price = buffer.readInt();
			count = buffer.readInt();
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeByte(action);
		if (action == 0) {
			buffer.writeInt(code);
			buffer.writeInt(amount);
		} else {
			buffer.writeInt(rewardType);
			buffer.writeInt(id);
			buffer.writeInt(maxCount);
			// Only the keys of selected are sent, after their count, and the values are not. Keys
			// 3 and 8 go out as 2, 3, 8. Action 1 needs submit to have set selected.
			buffer.writeInt(selected.size());
			for (int i = 0; i < selected.size(); i++) {
				buffer.writeInt(selected.keyAt(i));
			}
		}
		return buffer;
	}
}
