/*
 * Exchange for protocol 5012. The request sends value as an int, while a response with stateCode 1
 * returns a single byte that is stored in mode.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class ModeSetting extends Protocol {
	public int value;
	public byte mode;

	public ModeSetting() {
		this.protocolId = 5012;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		if (stateCode == 1) {
			this.mode = buffer.readByte();
		}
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
