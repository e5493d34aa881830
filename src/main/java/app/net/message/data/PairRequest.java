/*
 * Client request sending two longs, start then end, set through setRange. Replies are ignored.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class PairRequest extends Protocol {
	public long start;
	public long end;

	public PairRequest() {
		protocolId = 5045;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
	}

	@Override
	public PacketBuffer buildRequest() {
		// Builds the body in a new PacketBuffer instead of super.buildRequest(), so this buffer
		// holds only the two longs.
		PacketBuffer packetCTS = new PacketBuffer();
		packetCTS.writeLong(start);
		packetCTS.writeLong(end);
		return packetCTS;
	}

	public void setRange(long start, long endTime) {
		this.start = start;
		this.end = endTime;
	}
}
