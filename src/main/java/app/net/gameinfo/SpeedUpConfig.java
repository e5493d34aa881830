package app.net.gameinfo;

import app.net2.buffer.PacketBuffer;

/**
 * One training queue entry of a barracks: count of unit armyId (armyName), remaining ms;
 * status 1 while it trains (it can then be sped up by queueId).
 */
public class SpeedUpConfig {

	public int queueId;
	public int armyId;
	public String armyName;
	public int count;
	public long remaining;
	public byte status;

	public void readFrom(PacketBuffer reader) {
		queueId = reader.readInt();
		armyId = reader.readInt();
		armyName = reader.readString();
		count = reader.readInt();
		remaining = reader.readLong();
		status = reader.readByte();
	}
}
