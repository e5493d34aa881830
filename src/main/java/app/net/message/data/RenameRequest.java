package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class RenameRequest extends Protocol {
	public String name;

	public RenameRequest() {
		protocolId = 5002;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer packetCTS = super.buildRequest();
		// Sends the single name string set through setName. The reply body is ignored.
		packetCTS.writeString(name);
		return packetCTS;
	}

	public void setName(String playerName) {
		name = playerName;
	}
}
