/*
 * Body-less client request under protocol 5022. Its replies are ignored.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class LogoutRequest extends Protocol {
	public LogoutRequest() {
		protocolId = 5022;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
	}
}
