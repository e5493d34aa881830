/*
 * Reads an int count and then that many ItemEntry records into items, clearing earlier entries
 * first. A count of zero or less leaves the list empty.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class InventoryData extends Protocol {
	public int count;
	public ArrayList<ItemEntry> items = new ArrayList();

	public InventoryData() {
		protocolId = 5049;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
		count = packetSTC.readInt();
		items.clear();
		for (int i = 0; i < count; i++) {
			ItemEntry itemData = new ItemEntry();
			itemData.readFrom(packetSTC);
			items.add(itemData);
		}
	}
}
