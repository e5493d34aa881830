/*
 * Sends a token string, and sets accepted once a reply with stateCode 1 delivers its message.
 * Nothing in the class sets accepted back to false.
 */
package app.net.message.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class NoticeReply extends Protocol {
	public boolean accepted = false;
	public String token;
	public String message;

	public NoticeReply() {
		protocolId = 8014;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
		if (stateCode == 1) {
			message = packetSTC.readString();
			accepted = true;
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer packetCTS = super.buildRequest();
		packetCTS.writeString(token);
		return packetCTS;
	}
}
