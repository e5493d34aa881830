/*
 * Reads one heartbeat int when stateCode is 1. Other codes leave the previous value.
 */
package app.net.message.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class HeartbeatReply extends Protocol {
	public int heartbeat;

	public HeartbeatReply() {
		protocolId = 8016;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
		if (stateCode == 1) {
			heartbeat = packetSTC.readInt();
		}
	}
}
