/*
 * Protocol 20004 sends the id field as a long and, when the state code is 1, reads back a single
 * string into content.
 */
package app.net.packet;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class DeviceIdProtocol extends Protocol {

	/**
	 * Must be set before buildRequest, which writes it after what the base request has written.
	 */
	public long id;
	public String content;

	public DeviceIdProtocol() {
		protocolId = 20004;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
		Logger.logDebug("Prot", "doProtocol -------------------------------- " + protocolId);

		if (stateCode == 1) {
			content = reader.readString();
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer writer = super.buildRequest();

		writer.writeLong(id);

		return writer;
	}

}
