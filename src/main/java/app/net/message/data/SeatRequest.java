/*
 * Client request that writes the seat int and then the kind byte after the base request.
 * setSeatAndKind sets both, and replies are ignored.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class SeatRequest extends Protocol {
	public byte kind;
	public int seat;

	public SeatRequest() {
		protocolId = 5019;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer packetCTS = super.buildRequest();
		packetCTS.writeInt(seat);
		packetCTS.writeByte(kind);
		return packetCTS;
	}

	public void setSeatAndKind(int seatIndex, byte kind) {
		seat = seatIndex;
		this.kind = kind;
	}
}
