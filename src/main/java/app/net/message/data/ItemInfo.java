/*
 * Decodes one item record straight from the buffer in its constructor, reading the fields in
 * declaration order.
 */
package app.net.message.data;

import app.net2.buffer.PacketBuffer;

public class ItemInfo {

    public long id;
    public String name;
    public int level;
    public int quantity;
    public long expireTime;
    public String tag;
    public long price;

    /**
     * The field order is fixed by the wire: long, string, two ints, long, string, long.
     */
    public ItemInfo(PacketBuffer buffer) {
        this.id = buffer.readLong();
        this.name = buffer.readString();
        this.level = buffer.readInt();
        this.quantity = buffer.readInt();
        this.expireTime = buffer.readLong();
        this.tag = buffer.readString();
        this.price = buffer.readLong();
    }
}
