package app.net.message.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 8021: uses the buff item of one slot. state is the reply's state (-2: the buff cannot be used
 * now).
 */
public class BuffSlotState extends Protocol {

	public int slotId;
	public int state;

	public BuffSlotState() {
		protocolId = 8021;
	}

	public void setSlotId(int slotId) {
		this.slotId = slotId;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		state = stateCode;
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeInt(slotId);
		return buffer;
	}
}
