/*
 * Sends one int category. A state 1 reply is read as an int count followed by that many
 * BuffSlotItem entries, each reading its own fields.
 */
package app.net.message.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * 8007: the functional items (speed-ups, buffs, books...) of one category, owned or for sale.
 */
public class BuffEffectRequest extends Protocol {

	public int category;
	public ArrayList<BuffSlotItem> items = new ArrayList<BuffSlotItem>();

	public BuffEffectRequest() {
		protocolId = 8007;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		if (stateCode == 1) {
			// The list is filled separately and swapped in at the end. Until then, and on any
			// other state, items keeps the last complete list.
			ArrayList<BuffSlotItem> list = new ArrayList<BuffSlotItem>();
			int count = buffer.readInt();
			for (int i = 0; i < count; i++) {
				BuffSlotItem item = new BuffSlotItem();
				item.read(buffer);
				list.add(item);
			}
			items = list;
		}
	}

	@Override
	public PacketBuffer buildRequest() {
		PacketBuffer buffer = super.buildRequest();
		buffer.writeInt(category);
		return buffer;
	}
}
