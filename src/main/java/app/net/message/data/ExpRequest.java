/*
 * Client request that appends one long, set through setExp, after the base request. Replies carry
 * nothing this class reads.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class ExpRequest extends Protocol {
	public long exp;

	public ExpRequest() {
		protocolId = 5048;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer packetCTS = super.buildRequest();
		packetCTS.writeLong(exp);
		return packetCTS;
	}

	public void setExp(long experience) {
		exp = experience;
	}
}
