package app.net.message.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * 8005: the bag. items (also allItems) holds every item; generalItems, type4Items and type5Items
 * the items of lists 3, 4 and 5. Items are found by itemId.
 */
public class ItemStore extends Protocol {

	public ArrayList<TreasureItem> items = new ArrayList<TreasureItem>();
	public ArrayList<TreasureItem> allItems = items;
	public ArrayList<TreasureItem> generalItems = new ArrayList<TreasureItem>();
	public ArrayList<TreasureItem> type4Items = new ArrayList<TreasureItem>();
	public ArrayList<TreasureItem> type5Items = new ArrayList<TreasureItem>();

	public ItemStore() {
		protocolId = 8005;
	}

	@Override
	public void parseResponse(PacketBuffer buffer) {
		if (stateCode == 1) {
			items.clear();
			generalItems.clear();
			type4Items.clear();
			type5Items.clear();
			int count = buffer.readInt();
			for (int i = 0; i < count; i++) {
				TreasureItem item = new TreasureItem();
				item.read(buffer);
				items.add(item);
				listOf(item).add(item);
			}
		}
	}

	/**
	 * The list of the item's type; types other than 4 and 5 go with the general items.
	 */
	private ArrayList<TreasureItem> listOf(TreasureItem item) {
		return item.type == 4 ? type4Items : item.type == 5 ? type5Items : generalItems;
	}

	public TreasureItem getItem(int itemId) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).itemId == itemId) {
				return items.get(i);
			}
		}
		return null;
	}

	public TreasureItem findItem(int itemId) {
		return getItem(itemId);
	}

	/**
	 * Takes a used-up item out of the bag.
	 */
	public void removeItem(TreasureItem item) {
		items.remove(item);
		listOf(item).remove(item);
	}

	public void consume(TreasureItem item) {
		removeItem(item);
	}
}
