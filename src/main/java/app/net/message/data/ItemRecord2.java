/*
 * Reads one item record from the buffer, field by field, in the order the reply lays them out.
 */
package app.net.message.data;

import app.net2.buffer.PacketBuffer;

public class ItemRecord2 {

    public long id;
    public String name;
    public int owner;
    public byte category;
    public String description;
    public int level;
    public byte quality;
    public long price;
    public byte flag;
    public long expireTime;
    public int stackCount;
    public int slot;

    /**
     * The buffer must sit at the start of the record. Each read advances it, so reordering these
     * lines would misalign every later field. The category byte read here is what
     * SortedItemsPacket groups on.
     */
    public void decode(PacketBuffer buffer) {
        this.id = buffer.readLong();
        this.name = buffer.readString();
        this.owner = buffer.readInt();
        this.category = buffer.readByte();
        this.description = buffer.readString();
        this.level = buffer.readInt();
        this.quality = buffer.readByte();
        this.price = buffer.readLong();
        this.flag = buffer.readByte();
        this.expireTime = buffer.readLong();
        this.stackCount = buffer.readInt();
        this.slot = buffer.readInt();
    }
}
