/*
 * Holder for one SessionInfo entry; readFrom reads kind, then name, then timestamp.
 */
package app.net.message.data;

import app.net2.buffer.PacketBuffer;

public class RecordEntry2 {
	public String name;
	public byte kind;
	public long timestamp;

	public void readFrom(PacketBuffer buffer) {
		this.kind = buffer.readByte();
		this.name = buffer.readString();
		this.timestamp = buffer.readLong();
	}
}
