/*
 * Response for protocol 5016. When stateCode is 1, it reads an int count and that many ItemData
 * records into a fresh list, so items is null until then.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class ItemsMessage extends Protocol {
	public ArrayList<ItemData> items;
	public int count;

	public ItemsMessage() {
		this.protocolId = 5016;
	}

	@Override
	public void parseResponse(PacketBuffer buf) {
		if (stateCode == 1) {
			this.count = buf.readInt();
			this.items = new ArrayList<>();
			for (int i = 0; i < this.count; i++) {
				ItemData item = new ItemData();
				item.readFrom(buf);
				this.items.add(item);
			}
		}
	}
}
