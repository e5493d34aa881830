/*
 * Holds one inventory item. readFrom fills it from the buffer in the fixed order id, level, name,
 * count, title, expire, which is the wire layout.
 */
package app.net.message.data;

import app.net2.buffer.PacketBuffer;

public class ItemEntry {
	public long id;
	public int level;
	public String name;
	public int count;
	public String title;
	public long expire;

	public void readFrom(PacketBuffer packetSTC) {
		id = packetSTC.readLong();
		level = packetSTC.readInt();
		name = packetSTC.readString();
		count = packetSTC.readInt();
		title = packetSTC.readString();
		expire = packetSTC.readLong();
	}
}
