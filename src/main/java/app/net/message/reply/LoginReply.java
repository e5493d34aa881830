/*
 * Sends seed and rank ints and, when stateCode is 1, reads gold, title, level and slot under a
 * lock shared by all instances.
 */
package app.net.message.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class LoginReply extends Protocol {
	public static final Object lock = new Object();

	public int gold;
	public String title;
	public int level;
	public int slot;
	public int seed;
	public int rank;

	public LoginReply() {
		protocolId = 8009;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
		synchronized (lock) {
			if (stateCode == 1) {
				gold = packetSTC.readInt();
				title = packetSTC.readString();
				level = packetSTC.readInt();
				// The wire value is 1-based, and subtracting 1 makes slot 0-based. For example, 3
				// becomes 2.
				slot = packetSTC.readInt() - 1;
			}
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer packetCTS = super.buildRequest();
		packetCTS.writeInt(seed);
		packetCTS.writeInt(rank);
		return packetCTS;
	}
}
