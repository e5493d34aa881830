/*
 * Request for protocol 5036 that appends the single byte value to the buffer from
 * super.buildRequest() and ignores responses.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class ModeByte extends Protocol {
	public byte value;

	public ModeByte() {
		this.protocolId = 5036;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer pb = super.buildRequest();
		pb.writeByte(this.value);
		return pb;
	}
}
