/*
 * Reads one nickname string when stateCode is 1. The lock is per instance, so it serializes
 * parsing only on the same object.
 */
package app.net.message.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class NicknameReply extends Protocol {
	public final Object lock = new Object();

	public String nickname;

	public NicknameReply() {
		protocolId = 8010;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
		synchronized (lock) {
			if (stateCode == 1) {
				nickname = packetSTC.readString();
			}
		}
	}
}
