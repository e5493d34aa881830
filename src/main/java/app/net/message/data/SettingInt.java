/*
 * Request for protocol 5004 carrying one int. setValue sets it and buildRequest appends it;
 * parseResponse reads nothing.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class SettingInt extends Protocol {
	public int value;

	public SettingInt() {
		this.protocolId = 5004;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeInt(this.value);
		return buffer;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
