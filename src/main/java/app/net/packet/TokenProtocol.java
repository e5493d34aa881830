/*
 * Protocol 20011 sends one long time value and, when the state code is 1, reads a token, a name,
 * three bytes and an index.
 */
package app.net.packet;

import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class TokenProtocol extends Protocol {

	public String name;
	public long time;
	public String token;
	public byte type;
	public byte flag;
	public byte level;
	public int index;

	public TokenProtocol() {
		protocolId = 20011;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
		Logger.logDebug("Prot", "doProtocol -------------------------------- " + protocolId);

		if (stateCode == 1) {
			// Read order is token, then name, then type, flag and level bytes, then index.
			token = reader.readString();
			name = reader.readString();
			type = reader.readByte();
			flag = reader.readByte();
			level = reader.readByte();
			index = reader.readInt();
		}

	}

	/**
	 * Stores the time that buildRequest writes after what the base request has written.
	 */
	public void setTime(String tag, long time) {
		this.time = time;
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer writer = super.buildRequest();

		writer.writeLong(time);

		return writer;
	}

}
