/*
 * Requests an inventory view by mode, id, index and label. On a stateCode 1 reply it rebuilds
 * items from a counted list of fixed-layout records and then sorts them. Each record ends with a
 * bound byte that decides whether an extra description string follows, so that flag must be read
 * before the next record starts.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class InventoryPacket extends Protocol {
    public int mode;
    public long id;
    public int index;
    public int kind;
    public int flags;
    public int size;
    public String label;
    public ArrayList<Item> items;

    public InventoryPacket() {
        super();
        this.items = new ArrayList<Item>();
        this.protocolId = 11044;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(this.mode);
        buffer.writeLong(this.id);
        // A fixed byte value sent between id and index, not taken from any field.
        buffer.writeByte((byte) 10);
        buffer.writeInt(this.index);
        buffer.writeString(this.label);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            // Cleared only on stateCode 1, so any other state keeps the previous items. The same
            // list object is refilled, so a reference taken earlier sees the new contents.
            this.items.clear();
            this.kind = buffer.readInt();
            this.flags = buffer.readInt();
            this.size = buffer.readInt();
            int i = 0;
            while (i < this.size) {
                Item item = new Item();
                item.id = buffer.readLong();
                item.name = buffer.readString();
                item.level = buffer.readInt();
                item.quality = buffer.readByte();
                item.count = buffer.readInt();
                item.price = buffer.readInt();
                item.slot = buffer.readInt();
                item.sellPrice = buffer.readInt();
                item.weight = buffer.readInt();
                item.durability = buffer.readInt();
                item.rarity = buffer.readByte();
                item.bound = buffer.readByte();
                // Only bound == 1 carries a description; for any other value description stays
                // null and the next record starts right after the bound byte.
                if(item.bound == 1){
                    item.description = buffer.readString();
                }
                this.items.add(item);
                ++i;
            }
            Collections.sort(this.items, new ItemOrder());
        }
    }

    public void setModeIdIndex(int mode, long id, int index) {
        this.mode = mode;
        this.id = id;
        this.index = index;
    }

    /**
     * Orders by rarity descending, then durability ascending, then id ascending. For (rarity 3,
     * durability 50, id 7), (3, 20, 9) and (5, 90, 1), the sorted order is (5, 90, 1), (3, 20, 9),
     * (3, 50, 7).
     */
    public class ItemOrder implements Comparator<Item> {
        @Override
        public int compare(Item layer, Item nextLayer) {
            if (layer.rarity > nextLayer.rarity) {
                return -1;
            }
            if (layer.rarity < nextLayer.rarity) {
                return 1;
            }
            if (layer.durability > nextLayer.durability) {
                return 1;
            }
            if (layer.durability < nextLayer.durability) {
                return -1;
            }
            if (layer.id > nextLayer.id) {
                return 1;
            }
            if (layer.id < nextLayer.id) {
                return -1;
            }
            return 0;
        }
    }
    public class Item {
        public long id;
        public String name;
        public int level;
        public byte quality;
        public int count;
        public int price;
        public int slot;
        public int sellPrice;
        public int weight;
        public int durability;
        public byte rarity;
        public byte bound;
        public String description;
        public Item() {
        }
    }
}
