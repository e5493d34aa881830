/*
 * Request for protocol 5017 whose body is one long. setValue sets it and buildRequest appends it
 * after the buffer from super.buildRequest(); nothing is read back.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class LongSetting extends Protocol {
	public long value;

	public LongSetting() {
		this.protocolId = 5017;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeLong(this.value);
		return buffer;
	}

	public void setValue(long value) {
		this.value = value;
	}
}
