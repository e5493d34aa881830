/*
 * Client request sending a single long id after the base request. Set it before buildRequest, or
 * the default 0 is sent. Replies are ignored.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class IdRequest extends Protocol {
	public long id;

	public IdRequest() {
		protocolId = 5047;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer packetCTS = super.buildRequest();
		packetCTS.writeLong(id);
		return packetCTS;
	}

	public void setId(long playerId) {
		id = playerId;
	}
}
