/*
 * Request for protocol 5040 that appends the name string to the buffer from super.buildRequest();
 * responses are not read.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class NameSetting extends Protocol {
	public String name;

	public NameSetting() {
		this.protocolId = 5040;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer pb = super.buildRequest();
		pb.writeString(this.name);
		return pb;
	}
}
