/*
 * Holder decoded by RecordMap. readFrom reads the slot and group ints, the name and text strings,
 * then a long time.
 */
package app.net.message.data;

import app.net2.buffer.PacketBuffer;

public class RecordItem {
	public int slot;
	public int group;
	public String name;
	public String text;
	public long time;

	public void readFrom(PacketBuffer buf) {
		this.slot = buf.readInt();
		this.group = buf.readInt();
		this.name = buf.readString();
		this.text = buf.readString();
		this.time = buf.readLong();
	}
}
