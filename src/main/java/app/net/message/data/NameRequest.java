/*
 * Client request sending a name string and then a kind byte after the base request. setNameAndKind
 * sets both, and swapping the two writes would change the wire layout.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class NameRequest extends Protocol {
	public String name;
	public byte kind;

	public NameRequest() {
		protocolId = 5020;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer packetCTS = super.buildRequest();
		packetCTS.writeString(name);
		packetCTS.writeByte(kind);
		return packetCTS;
	}

	public void setNameAndKind(String name, byte kind) {
		this.name = name;
		this.kind = kind;
	}
}
