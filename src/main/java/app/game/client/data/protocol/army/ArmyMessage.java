package app.game.client.data.protocol.army;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Founds a city on the space tile the player holds (protocol 2023); the reply names the new city.
 */
public class ArmyMessage extends Protocol {

	public long targetId;

	public ArmyMessage() {
		protocolId = 2023;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
		if (stateCode == 1) {
			targetId = reader.readLong();
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer writer = super.buildRequest();
		writer.writeLong(targetId);
		return writer;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}
}
