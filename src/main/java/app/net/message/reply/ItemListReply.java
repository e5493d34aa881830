/*
 * Sends a timestamp and parses a reply made of a header and a counted list of eight-field ItemSlot
 * records.
 */
package app.net.message.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;
import java.util.List;

public class ItemListReply extends Protocol {
	/**
	 * The lock is static, so parsing is serialized across every ItemListReply instance, not just
	 * per object.
	 */
	public static final Object lock = new Object();
	public int kind;
	public int level;
	public String name;
	public long timestamp;
	public int count;
	public int size;
	public List<ItemSlot> items;

	public ItemListReply() {
		protocolId = 8012;
	}

	@Override
	public void parseResponse(PacketBuffer packetSTC) {
		synchronized (lock) {
			if (stateCode == 1) {
				kind = packetSTC.readInt();
				level = packetSTC.readInt();
				name = packetSTC.readString();

				// count is stored but does not drive the loop. The following size int sets how
				// many items are read.
				count = packetSTC.readInt();

				size = packetSTC.readInt();
				// items is rebuilt on each parse with stateCode 1, so a caller holding the old
				// list keeps its old contents.
				items = new ArrayList();
				for (int i = 0; i < size; i++) {
					ItemSlot item = new ItemSlot();
					item.id = packetSTC.readInt();
					item.level = packetSTC.readInt();
					item.count = packetSTC.readInt();
					item.name = packetSTC.readString();
					item.quantity = packetSTC.readInt();
					item.price = packetSTC.readInt();
					item.title = packetSTC.readString();
					item.flag = packetSTC.readInt();
					items.add(item);
				}
			}
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer packetCTS = super.buildRequest();
		packetCTS.writeLong(timestamp);
		return packetCTS;
	}
}
