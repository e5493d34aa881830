/*
 * Sends the id of the army to recall as one long after the base request; the reply body is not
 * read.
 */
package app.net.army;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Recalls an army (protocol 19004).
 */
public class ArmyUpdateProtocol extends Protocol {

	public long armyId;

	public ArmyUpdateProtocol() {
		protocolId = 19004;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer writer = super.buildRequest();
		writer.writeLong(armyId);
		return writer;
	}
}
