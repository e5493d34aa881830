package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 5011 of the union handler's event 63: sends one int id; the response body is not read.
 */
public class HeadshipInfo extends Protocol {
	public int id;

	public HeadshipInfo() {
		this.protocolId = 5011;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeInt(this.id);
		return buffer;
	}

	public void setId(int id) {
		this.id = id;
	}
}
