/*
 * Request for protocol 5043 carrying one int. setValue sets it and buildRequest appends it;
 * parseResponse reads nothing.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class IntSetting extends Protocol {
	public int value;

	public IntSetting() {
		this.protocolId = 5043;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer pb = super.buildRequest();
		pb.writeInt(this.value);
		return pb;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
