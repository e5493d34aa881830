/*
 * Builds a cancel request. set stores both ids, and buildRequest appends armyId as an int, then
 * cityId as a long, to the base request; the reply carries nothing that is read here.
 */
package app.net.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 20015: cancel the army armyId sent out from the city cityId.
 */
public class CancelProtocol extends Protocol {
	public int armyId;
	public long cityId;

	public CancelProtocol() {
		protocolId = 20015;
	}

	public void set(int armyId, long cityId) {
		this.armyId = armyId;
		this.cityId = cityId;
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeInt(armyId);
		buffer.writeLong(cityId);
		return buffer;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
	}
}
