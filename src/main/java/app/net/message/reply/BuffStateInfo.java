package app.net.message.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 8022: the city's protection: endTime ends the running protection, expireTime the cooldown
 * before a new one (server times in ms). state is the reply's state (-2: refused).
 */
public class BuffStateInfo extends Protocol {

	public int state;
	public long endTime;
	public long expireTime;

	public BuffStateInfo() {
		protocolId = 8022;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		state = stateCode;
		if (stateCode == 1) {
			endTime = buffer.readLong();
			expireTime = buffer.readLong();
		}
	}
}
