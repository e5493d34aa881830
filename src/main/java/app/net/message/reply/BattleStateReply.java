/*
 * Sends a time window and two ints after the base request, and reads a reply whose content depends
 * on stateCode and a type byte.
 */
package app.net.message.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class BattleStateReply extends Protocol {
	/**
	 * Stays -1 unless the reply's state code is 1 or -3.
	 */
	public int index = -1;
	public short flag;
	public short kind;
	public int cost;
	public String title;
	public ArrayList<TreasureItem> units;
	public long start;
	public long end;
	public int hp;
	public int mp;
	public byte type;

	public BattleStateReply() {
		protocolId = 8017;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
		switch (stateCode) {
		case 1:
			// A leading int is read and discarded to reach the type byte.
			packetSTC.readInt();
			type = packetSTC.readByte();
			// Types other than 1, 2 and 3 read nothing before the index.
			switch (type) {
			case 1:
				title = packetSTC.readString();
				break;

			case 2:
				// cost doubles as the number of five-field TreasureItem records that follow, and
				// units is rebuilt each time.
				cost = packetSTC.readInt();
				units = new ArrayList();
				for (int i = 0; i < cost; i++) {
					TreasureItem treasureItem = new TreasureItem();
					treasureItem.id = packetSTC.readInt();
					treasureItem.name = packetSTC.readString();
					treasureItem.description = packetSTC.readString();
					treasureItem.quantity = packetSTC.readInt();
					treasureItem.price = packetSTC.readInt();
					units.add(treasureItem);
				}
				break;

			case 3:
				flag = packetSTC.readShort();
				kind = packetSTC.readShort();
			}

			// falls through: the index follows in both states
		case -3:
			index = packetSTC.readInt();
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer packetCTS = super.buildRequest();
		packetCTS.writeLong(start);
		packetCTS.writeLong(end);
		packetCTS.writeInt(hp);
		packetCTS.writeInt(mp);
		return packetCTS;
	}
}
