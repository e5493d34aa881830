/*
 * Message filled from a ClientState and sent as five values, then parsed from a reply of header
 * fields plus an optional text and a label.
 */
package app.net.message.reply;

import app.battle.model2.ClientState;
import app.game.action.Logger;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class RequestMessage extends Protocol {
	public int code;
	public int version;
	public long sequence;
	public int kind;
	public boolean hasArgs;
	public Object[] args;
	public String text;
	public String label;
	public int size;
	public int flags;
	public int length;

	public RequestMessage() {
		protocolId = 8019;
		hasArgs = false;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
		// Logs protocolId on every parse, whatever the state code.
		Logger.logDebug("Prot", new StringBuilder().append("doProtocol -------------------------------- ").append(protocolId).toString());
		if (stateCode == 1) {
			code = packetSTC.readInt();
			version = packetSTC.readInt();
			kind = packetSTC.readInt();
			sequence = packetSTC.readLong();
			length = packetSTC.readInt();
			// text is on the wire only when length is -1. Any other length means no string
			// follows, and text is set to null.
			if (length == -1) {
				text = packetSTC.readString();
			} else {
				text = null;
			}
			label = packetSTC.readString();
			size = packetSTC.readInt();
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		// The request writes sequence before kind, while the reply reads kind before sequence, so
		// the two layouts differ.
		PacketBuffer packetCTS = super.buildRequest();
		packetCTS.writeInt(code);
		packetCTS.writeInt(version);
		packetCTS.writeLong(sequence);
		packetCTS.writeInt(kind);
		packetCTS.writeInt(flags);
		return packetCTS;
	}

	/**
	 * Maps ClientState fields onto the request fields and sets hasArgs to false. args itself is
	 * not cleared.
	 */
	public void copyFrom(ClientState message) {
		code = message.version;
		version = message.serverId;
		sequence = message.sessionTime;
		kind = message.port;
		flags = message.mode;
		hasArgs = false;
	}

	/**
	 * Uses the same mapping as copyFrom, plus a new args array with one slot per argument in
	 * order. Zero arguments give an empty array with hasArgs still true.
	 */
	public void copyFromWithArgs(ClientState message, Object... response) {
		code = message.version;
		version = message.serverId;
		sequence = message.sessionTime;
		kind = message.port;
		flags = message.mode;
		args = new Object[response.length];
		for (int i = 0; i < response.length; i++) {
			if ((response[i] instanceof String)) {
				response[i] = (String) response[i];
			}
			args[i] = response[i];
		}
		hasArgs = true;
	}
}
