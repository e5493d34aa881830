/*
 * Request with protocol id 5042 whose body is a single byte. setValue fills it and buildRequest
 * appends it to the buffer from super.buildRequest(); responses are ignored.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class ByteSetting extends Protocol {
	public byte value;

	public ByteSetting() {
		this.protocolId = 5042;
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

	public void setValue(byte value) {
		this.value = value;
	}
}
