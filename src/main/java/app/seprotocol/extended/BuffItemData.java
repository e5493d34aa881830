package app.seprotocol.extended;

import app.net2.buffer.PacketBuffer;

/**
 * One shop item (7004 lists). itemId and imageId are the currency it is paid with; bit 0 of flags
 * shows originalPrice struck through; badge 0 new, 1 locked; limitType 0 per player, 1 per
 * server (limitCount left, bought through 7007 with shopId), other types have no limit.
 */
public class BuffItemData {

    public int id;
    public String name;
    public String description;
    public int iconId;
    public int imageId;
    public int itemId;
    public int price;
    public int originalPrice;
    public int flags;
    public byte badge;
    public byte limitType;
    public int limitCount;
    public int shopId;
    public long endTime;

    public void read(PacketBuffer buffer) {
        id = buffer.readInt();
        name = buffer.readString();
        description = buffer.readString();
        iconId = buffer.readInt();
        imageId = buffer.readInt();
        itemId = buffer.readInt();
        price = buffer.readInt();
        originalPrice = buffer.readInt();
        flags = buffer.readInt();
        badge = buffer.readByte();
        limitType = buffer.readByte();
        limitCount = buffer.readInt();
        shopId = buffer.readInt();
        endTime = buffer.readLong();
    }
}
