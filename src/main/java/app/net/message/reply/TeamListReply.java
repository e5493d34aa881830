package app.net.message.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class TeamListReply extends Protocol {
	public ArrayList<HornInfo> entries;
	public int count;
	public int score;

	public TeamListReply() {
		retryCount = 8018;
		// Created once and cleared on each parse, so callers keep seeing the same list object.
		entries = new ArrayList();
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
		if (stateCode == 1) {
			count = packetSTC.readInt();
			entries.clear();

			for (int i = 0; i < count; i++) {
				HornInfo entry = new HornInfo();
				entry.id = packetSTC.readInt();
				entry.level = packetSTC.readInt();
				entry.name = packetSTC.readString();
				entry.title = packetSTC.readString();
				entry.rank = packetSTC.readInt();
				entry.score = packetSTC.readInt();
				entry.wins = packetSTC.readInt();
				entry.losses = packetSTC.readInt();
				entry.ping = packetSTC.readInt();
				entries.add(entry);
			}
			// The trailing score follows all entries and can only be read after the loop has
			// consumed count entries.
			score = packetSTC.readInt();
		}
	}
}
