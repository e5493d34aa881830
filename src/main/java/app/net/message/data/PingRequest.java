package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Sends nothing beyond the inherited request, and the reply is not read.
 */
public class PingRequest extends Protocol {
	public PingRequest() {
		protocolId = 5023;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
	}
}
