package app.net.message.reply;

import app.net2.buffer.PacketBuffer;

/**
 * One functional item of an 8007 list: possessCount owned (0: it is bought for price, within
 * quotaLeft when quotaType is 1); one use takes secondsPerUse off a timer. useCount is set by the
 * page before a batch use.
 */
public class BuffSlotItem {

	public int id;
	public int itemId;
	public String name;
	public String description;
	public int iconId;
	public int possessCount;
	public int price;
	public byte quotaType;
	public int quotaLeft;
	public int secondsPerUse;
	public int order;
	public int useCount;

	public void read(PacketBuffer buffer) {
		id = buffer.readInt();
		itemId = buffer.readInt();
		name = buffer.readString();
		description = buffer.readString();
		iconId = buffer.readInt();
		possessCount = buffer.readInt();
		price = buffer.readInt();
		quotaType = buffer.readByte();
		quotaLeft = buffer.readInt();
		secondsPerUse = buffer.readInt();
		order = buffer.readInt();
	}
}
