/*
 * Decodes a bag-style server reply only when stateCode is 1, with the layout chosen by a leading
 * type byte. Type -1 carries a time window, a minimal-player list, a stats-player list, a state
 * byte and a timestamp. Type 1 carries one extended player.
 */
package app.net.message.data;

import app.game.hud.CountdownView;
import app.net.GameData;
import app.net.Protocol;
import app.net.server.ServerTimeData;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class BagData extends Protocol {
	public byte type;
	public long start;
	public long end;
	public int size;
	public byte count;
	public ArrayList<PlayerData> itemsA;
	public ArrayList<PlayerData> itemsB;

	public byte state;
	public long created;
	public long updated;

	public BagData() {
		protocolId = 5001;
		itemsA = new ArrayList();
		itemsB = new ArrayList();
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
		if (stateCode == 1) {
			type = packetSTC.readByte();
			switch (type) {
			case -1:
				start = packetSTC.readLong();
				end = packetSTC.readLong();
				size = packetSTC.readInt();
				// itemsB is filled from the size-counted list read with readMinimal, and itemsA
				// from the byte-counted list read with readWithStats. A count of zero or less
				// leaves the list empty.
				itemsB.clear();
				for (int i = 0; i < size; i++) {
					PlayerData senderData = new PlayerData();
					senderData.readMinimal(packetSTC);
					itemsB.add(senderData);
				}
				count = packetSTC.readByte();
				itemsA.clear();
				for (int i = 0; i < count; i++) {
					PlayerData senderData = new PlayerData();
					senderData.readWithStats(packetSTC);
					itemsA.add(senderData);
				}
				state = packetSTC.readByte();
				updated = packetSTC.readLong();
				// created keeps the raw server timestamp, while updated becomes its offset from
				// current server time. For example, 1000 minus a server time of 400 gives 600.
				created = updated;
				// Server time comes from CountdownView when it is non-zero, otherwise from the
				// ServerTimeData stored under key 1 in GameData.
				if (CountdownView.getServerTime() == 0L)
					updated -= ((ServerTimeData) GameData.getInstance().getData(1)).serverTime;
				 else
					updated -= CountdownView.getServerTime();
				break;

			case 1:
				// Type 1 zeroes both counts and leaves itemsA holding only the extended player.
				// itemsB keeps its earlier contents.
				size = 0;
				count = 0;
				PlayerData senderData = new PlayerData();
				senderData.readExtended(packetSTC);
				itemsA.clear();
				itemsA.add(senderData);
			}
		}
	}
}
