/*
 * Reads one page entry from a PacketBuffer in a fixed wire order inside its constructor; AlarmItem
 * can later copy it field by field.
 */
package app.net.packet;

import app.net2.buffer.PacketBuffer;

public class PageEntry {

	public int code;
	public String name;
	public String path;
	public int index;
	public long id;
	public String text;
	public int rank;
	public int size;
	public int priority;
	public long endTime;
	public byte category;
	public byte flags;
	public long createdTime;
	public boolean isActive;
	public boolean isSilent;
	public byte state;
	public String label;
	public long startTime;

	/**
	 * Field order must match the wire exactly, since each read consumes bytes for the next.
	 */
	public PageEntry(PacketBuffer reader) {
		id = reader.readLong();
		category = reader.readByte();
		flags = reader.readByte();
		state = reader.readByte();
		name = reader.readString();
		path = reader.readString();
		code = reader.readInt();
		index = reader.readInt();
		size = reader.readInt();
		text = reader.readString();
		rank = reader.readInt();
		priority = reader.readInt();
		label = reader.readString();
		createdTime = reader.readLong();
		// 毫秒转为秒后加 2
		startTime = reader.readLong() / 1000;
		startTime += 2;
		// Unlike startTime, endTime is kept as read, with no conversion.
		endTime = reader.readLong();
	}

}
