/*
 * Request for protocol 5035 that appends the byte value after the buffer from
 * super.buildRequest(); nothing is read back.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class SettingByte extends Protocol {
	public byte value;

	public SettingByte() {
		this.protocolId = 5035;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeByte(this.value);
		return buffer;
	}
}
