/*
 * Client request carrying one long time, set through setTime and written after the base request.
 * The reply body is not read.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class TimeRequest extends Protocol {
	public long time;

	public TimeRequest() {
		protocolId = 5018;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer packetCTS = super.buildRequest();
		packetCTS.writeLong(time);
		return packetCTS;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
