/*
 * Slot record with two wire forms used by CombinedList. The full form adds a leading id and time
 * to the short form's fields, and type records which form filled the record: 1 for full, 0 for
 * short.
 */
package app.net.message.data;

import app.net2.buffer.PacketBuffer;

public class SlotData {
	public byte type;
	public String name;
	public String tag;
	public long id;
	public int level;
	public long time;
	public byte flag;
	public int rank;
	public int score;
	public int count;

	public void readFromFull(PacketBuffer buffer) {
		this.type = 1;
		this.id = buffer.readLong();
		this.time = buffer.readLong();
		this.level = buffer.readInt();
		this.name = buffer.readString();
		this.flag = buffer.readByte();
		this.tag = buffer.readString();
		this.rank = buffer.readInt();
		this.score = buffer.readInt();
		this.count = buffer.readInt();
	}

	/**
	 * id and time are not read here, so they keep whatever they held before, which is zero on a
	 * new instance.
	 */
	public void readFromShort(PacketBuffer buffer) {
		this.type = 0;
		this.level = buffer.readInt();
		this.name = buffer.readString();
		this.flag = buffer.readByte();
		this.tag = buffer.readString();
		this.rank = buffer.readInt();
		this.score = buffer.readInt();
		this.count = buffer.readInt();
	}
}
