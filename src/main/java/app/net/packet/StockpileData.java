/*
 * Lists the speed-up items usable against one alarm. setId picks the alarm id, which is written as
 * a long. A state-1 reply replaces itemList with an int count of items, each read field by field.
 */
package app.net.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * 20014: the speed-up items that can be used against one alarm (id set by setId).
 */
public class StockpileData extends Protocol {

	public long id;
	public ArrayList<StockpileItem> itemList = new ArrayList<StockpileItem>();

	public StockpileData() {
		protocolId = 20014;
	}

	public void setId(long id) {
		this.id = id;
	}

	@Override
	public void parseResponse(PacketBuffer reader) {
		if (stateCode == 1) {
			// Assigning a new list rather than clearing the old one leaves any list handed out
			// earlier unchanged.
			itemList = new ArrayList<StockpileItem>();
			int count = reader.readInt();
			for (int i = 0; i < count; i++) {
				StockpileItem item = new StockpileItem();
				item.id = reader.readInt();
				item.name = reader.readString();
				item.description = reader.readString();
				item.iconId = reader.readInt();
				item.count = reader.readInt();
				item.basePrice = reader.readInt();
				itemList.add(item);
			}
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeLong(id);
		return buffer;
	}
}
