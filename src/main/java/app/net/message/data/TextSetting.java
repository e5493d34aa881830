/*
 * Request for protocol 5015 whose body is the text string. setText sets it and buildRequest
 * appends it after the buffer from super.buildRequest(); responses are ignored.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class TextSetting extends Protocol {
	public String text;

	public TextSetting() {
		this.protocolId = 5015;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer pb = super.buildRequest();
		pb.writeString(this.text);
		return pb;
	}

	public void setText(String text) {
		this.text = text;
	}
}
