/*
 * One reward record, read from a packet in order: name string, kind int, amount int.
 */
package app.message;

import app.net2.buffer.PacketBuffer;

public class RewardInfo {
	
	public int kind;
	
	public String name;
	
	public int amount;

	public void readFrom(PacketBuffer packet) {
		name = packet.readString();
		kind = packet.readInt();
		amount = packet.readInt();
	}

}
