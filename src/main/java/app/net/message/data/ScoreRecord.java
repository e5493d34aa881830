/*
 * One score entry, read straight from the buffer in its constructor in the order id, level, name,
 * vip, time.
 */
package app.net.message.data;

import app.net2.buffer.PacketBuffer;

public class ScoreRecord {
	public long id;
	public int level;
	public String name;
	public int vip;
	public long time;

	public ScoreRecord(PacketBuffer packetSTC) {
		id = packetSTC.readLong();
		level = packetSTC.readInt();
		name = packetSTC.readString();
		vip = packetSTC.readInt();
		time = packetSTC.readLong();
	}

}
