/*
 * Sends an int id and, when stateCode is 1, decodes a counted list of Item records followed by
 * name, total and title. findItem then searches the decoded list by itemId. The items list object
 * is reused, and each successful parse clears it.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public class ItemSlotListResponse extends Protocol {
    public String name;
    public int total;
    public ArrayList<Item> items = new ArrayList<Item>();
    public String title;
    public int id;

    public ItemSlotListResponse() {
        this.protocolId = 14011;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (this.stateCode == 1) {
            int count = buffer.readInt();
            // Cleared rather than replaced so references held by callers stay valid; a count of 0
            // leaves it empty.
            this.items.clear();
            for (int i = 0; i < count; i++) {
                Item item = new Item();
                item.index = buffer.readInt();
                item.count = buffer.readInt();
                item.value = buffer.readLong();
                item.itemId = buffer.readInt();
                item.slot = buffer.readInt();
                item.quality = buffer.readInt();
                item.rarity = buffer.readInt();
                this.items.add(item);
            }
            // These three trailing fields come after the list on the wire, so every item must be
            // read before them.
            this.name = buffer.readString();
            this.total = buffer.readInt();
            this.title = buffer.readString();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(this.id);
        return buffer;
    }

    /**
     * Scans the items in order and returns the first one whose itemId matches. It returns null
     * when none matches or the list is empty, so callers must check for null.
     */
    public Item findItem(int itemId) {
        for (int i = 0; i < this.items.size(); i++) {
            if (itemId == this.items.get(i).itemId) {
                return this.items.get(i);
            }
        }
        return null;
    }

    public void setId(int id) {
        this.id = id;
    }

    public class Item {
        public int quality;
        public int itemId;
        public int count;
        public long value;
        public int rarity;
        public int index;
        public int slot;
    }
}
