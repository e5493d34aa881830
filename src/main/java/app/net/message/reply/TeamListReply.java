/*
 * When stateCode is 1, reads a count, that many nine-field HornInfo entries and a trailing diamond
 * count. horns is created once and cleared before each parse.
 */
package app.net.message.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class TeamListReply extends Protocol {
	public ArrayList<HornInfo> horns;
	public int count;
	public int diamonds;

	public TeamListReply() {
		protocolId = 8018;
		horns = new ArrayList();
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
		if (stateCode == 1) {
			count = packetSTC.readInt();
			horns.clear();

			for (int i = 0; i < count; i++) {
				// Each entry is two ints, two strings, four ints and a final string, so a count of
				// 2 consumes two such blocks before diamonds.
				HornInfo entry = new HornInfo();
				entry.itemId = packetSTC.readInt();
				entry.iconId = packetSTC.readInt();
				entry.name = packetSTC.readString();
				entry.desc = packetSTC.readString();
				entry.count = packetSTC.readInt();
				entry.price = packetSTC.readInt();
				entry.bonusValue = packetSTC.readInt();
				entry.reduction = packetSTC.readInt();
				entry.armyLimitIncrease = packetSTC.readString();
				horns.add(entry);
			}
			// The trailing diamond count follows all entries and can only be read after the loop has
			// consumed count entries.
			diamonds = packetSTC.readInt();
		}
	}
}
