package app.game.core.client.net.help;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Push 26005: help events for the player's cities (an int count, then each event). The help list
 * takes them from the front of entries.
 */
public class OfficerSelectListener extends Protocol {

	public final ArrayList<GridAdapter> entries = new ArrayList<GridAdapter>();

	public OfficerSelectListener() {
		this.protocolId = 26005;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		int count = buffer.readInt();
		for (int i = 0; i < count; i++) {
			GridAdapter entry = new GridAdapter();
			entry.type = buffer.readLong();
			entry.targetId = buffer.readLong();
			entry.eventType = buffer.readByte();
			entry.remainTime = buffer.readLong();
			entry.helpedFlag = buffer.readByte();
			entry.message = buffer.readString();
			entries.add(entry);
		}
	}
}
