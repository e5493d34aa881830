package app.net.data;

import app.net2.buffer.PacketBuffer;

/**
 * One city image of the 2006 list. occupiedTime is the time left of an
 * owned image (state 1), countdown the time left of a diamond price (priceType 1), in ms; extra
 * is sent back with a purchase.
 */
public class CityFormEntry {
    public int imageId;
    public String name;
    public String imageUrl;
    public byte state;
    public byte inUse;
    public long occupiedTime;
    public byte priceType;
    public int diamondPrice;
    public int goldPrice;
    public long countdown;
    public byte canBuy;
    public byte extra;

    public void read(PacketBuffer buffer) {
        imageId = buffer.readInt();
        name = buffer.readString();
        imageUrl = buffer.readString();
        state = buffer.readByte();
        inUse = buffer.readByte();
        occupiedTime = buffer.readLong();
        priceType = buffer.readByte();
        diamondPrice = buffer.readInt();
        goldPrice = buffer.readInt();
        countdown = buffer.readLong();
        canBuy = buffer.readByte();
        extra = buffer.readByte();
    }
}
