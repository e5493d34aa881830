/*
 * Holds one bag entry and fills it from one of three wire layouts, one per reader method. Each
 * reader takes its fields in a fixed order that must match the reply. read also appends the chosen
 * rewards. readListItem and readPagedItem set category and type themselves and copy id into key.
 * Fields a reader does not touch keep their previous values.
 */
package app.net.message.reply;

import app.battle.popup.ItemData;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * One item of the bag: an ordinary item (8005, read), a medal (12005, readListItem) or a piece of
 * equipment (12001, readPagedItem). category and type are 6 for equipment and 9 for medals;
 * usage says how an item is used (5: the player picks rewardType of rewards); lockState 1 locks
 * it against batch recycling; recycling pays priceValue of priceName.
 */
public class TreasureItem {

	public int id;
	public long key;
	public int itemId;
	public int code;
	public long trackId;
	public byte category;
	public byte type;
	public byte pageType;
	public String name;
	public String description;
	public String suitDesc;
	public String decomposeReward;
	public int iconId;
	public int imageId;
	public int icon;
	public int count;
	public int owned;
	public int quantity;
	public int price;
	public int level;
	public byte rank;
	public byte quality;
	public byte usage;
	public byte useState;
	public byte lockState;
	public int rewardType;
	/**
	 * read appends to this list and never clears it, so reading twice into the same object keeps
	 * the first rewards as well.
	 */
	public ArrayList<ItemData> rewards = new ArrayList<ItemData>();
	public String priceName;
	public int priceValue;
	public int range;
	public int hornId;
	public int slot;
	public int page;

	public void read(PacketBuffer buffer) {
		id = buffer.readInt();
		itemId = buffer.readInt();
		code = buffer.readInt();
		category = buffer.readByte();
		type = buffer.readByte();
		pageType = buffer.readByte();
		name = buffer.readString();
		description = buffer.readString();
		iconId = buffer.readInt();
		count = buffer.readInt();
		rank = buffer.readByte();
		quality = buffer.readByte();
		usage = buffer.readByte();
		useState = buffer.readByte();
		priceName = buffer.readString();
		priceValue = buffer.readInt();
		range = buffer.readInt();
		hornId = buffer.readInt();
		rewardType = buffer.readInt();
		// The reward count is a single byte. Each reward gets type 4 and an icon set to the
		// decimal text of iconId.
		int n = buffer.readByte();
		for (int i = 0; i < n; i++) {
			ItemData reward = new ItemData();
			reward.id = buffer.readInt();
			reward.name = buffer.readString();
			reward.iconId = buffer.readInt();
			reward.count = buffer.readInt();
			reward.type = 4;
			reward.icon = String.valueOf(reward.iconId);
			rewards.add(reward);
		}
	}

	public void readListItem(PacketBuffer buffer) {
		// This layout carries no category or type fields, so both are set to 9 here.
		category = type = 9;
		id = buffer.readInt();
		// key takes the int id widened to long, so id 42 gives key 42.
		key = id;
		itemId = buffer.readInt();
		trackId = buffer.readLong();
		code = buffer.readInt();
		name = buffer.readString();
		description = buffer.readString();
		decomposeReward = buffer.readString();
		iconId = buffer.readInt();
		count = buffer.readInt();
		quality = buffer.readByte();
		lockState = buffer.readByte();
		useState = buffer.readByte();
		priceName = buffer.readString();
		priceValue = buffer.readInt();
	}

	public void readPagedItem(PacketBuffer buffer) {
		// Both fields are set to 6. Unlike the medal layout, this one reads suitDesc and rank
		// where that one reads decomposeReward and quality.
		category = type = 6;
		id = buffer.readInt();
		key = id;
		itemId = buffer.readInt();
		trackId = buffer.readLong();
		code = buffer.readInt();
		name = buffer.readString();
		description = buffer.readString();
		suitDesc = buffer.readString();
		iconId = buffer.readInt();
		count = buffer.readInt();
		rank = buffer.readByte();
		lockState = buffer.readByte();
		useState = buffer.readByte();
		priceName = buffer.readString();
		priceValue = buffer.readInt();
	}
}
