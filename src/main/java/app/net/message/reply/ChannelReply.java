/*
 * Sends a channel name after the base request and, when stateCode is 1, reads back a single text
 * string. Other state codes leave text unchanged.
 */
package app.net.message.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class ChannelReply extends Protocol {
	public String channel;
	public String text;

	public ChannelReply() {
		protocolId = 8015;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
		if (stateCode == 1) {
			text = packetSTC.readString();
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer packetCTS = super.buildRequest();
		packetCTS.writeString(channel);
		return packetCTS;
	}
}
