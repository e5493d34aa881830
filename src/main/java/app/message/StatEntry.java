/*
 * One attribute entry, read as a flag byte and then an int value.
 */
package app.message;

import app.net2.buffer.PacketBuffer;

public class StatEntry {

	public int value;

	public byte flag;

	public void readFrom(PacketBuffer packet) {
		flag = packet.readByte();
		value = packet.readInt();
	}

}
