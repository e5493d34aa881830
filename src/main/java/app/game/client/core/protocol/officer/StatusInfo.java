package app.game.client.core.protocol.officer;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * The officer's promotion state: promotionFlag 1 lets an officer of level 100 or more be promoted.
 */
public class StatusInfo extends Protocol {

	public byte promotionFlag;

	public StatusInfo() {
		this.protocolId = 11057;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		this.promotionFlag = buffer.readByte();
	}
}
