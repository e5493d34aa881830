/*
 * Client request carrying one chat string, written after the base request. The server reply is
 * ignored.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class ChatRequest extends Protocol {
	public String text;

	public ChatRequest() {
		protocolId = 5021;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer packetCTS = super.buildRequest();
		packetCTS.writeString(text);
		return packetCTS;
	}

	public void setText(String message) {
		text = message;
	}
}
