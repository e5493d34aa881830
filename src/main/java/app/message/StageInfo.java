/*
 * Reads one stage record field by field from a PacketBuffer. The read order must match the sender
 * exactly, since each nested StatEntry and RewardInfo consumes its own bytes in turn.
 */
package app.message;

import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public class StageInfo {

	public int stageId;
	
	public String code;
	
	public String subtitle;

	public int attributeCount;

	public ArrayList<StatEntry> attributes;
	
	public String title;

	public float ratio;
	
	public String iconName;

	public int type;
	
	public int level;

	public String description;

	public int rewardCount;
	
	public int totalRewards;

	public ArrayList<RewardInfo> rewards;

	public long duration;

	// 1 means an extra reward entry follows
	public int hasBonus;

	public String extra;

	public String remark;

	public void readFrom(PacketBuffer packet) {
		stageId = packet.readInt();
		code = packet.readString();
		subtitle = packet.readString();
		type = packet.readInt();
		title = packet.readString();
		iconName = packet.readString();
		// The icon-name string is parsed as a float. A non-numeric string throws
		// NumberFormatException and stops the read partway.
		ratio = Float.parseFloat(iconName);

		level = packet.readInt();
		description = packet.readString();

		attributeCount = packet.readInt();
		attributes = new ArrayList<StatEntry>(attributeCount);
		for (int i = 0; i < attributeCount; i++) {
			StatEntry attribute = new StatEntry();
			attribute.readFrom(packet);
			attributes.add(attribute);
		}

		// totalRewards starts equal to rewardCount and rises by one if a bonus follows. For
		// example, two rewards plus a bonus give rewardCount 2, totalRewards 3 and three list
		// entries.
		rewardCount = totalRewards = packet.readInt();
		rewards = new ArrayList<RewardInfo>();
		for (int i = 0; i < rewardCount; i++) {
			RewardInfo reward = new RewardInfo();
			reward.readFrom(packet);
			rewards.add(reward);
		}

		// With no rewards no duration is read, so duration keeps its earlier value, which is 0 on
		// a fresh object.
		if (rewardCount > 0) {
			duration = packet.readLong();
			// non-positive durations are stored as -100
			if (duration <= 0) {
				duration = -100;
			}
		}

		hasBonus = packet.readByte();
		if (hasBonus == 1) {
			++totalRewards;
			// The bonus carries no kind in the packet, so it is always stored as kind 1.
			RewardInfo reward = new RewardInfo();
			reward.name = packet.readString();
			reward.kind = 1;
			reward.amount = packet.readInt();
			rewards.add(reward);
		}

		extra = packet.readString();
	}

}
