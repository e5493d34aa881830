/*
 * Reads one sell order field by field in wire order, so the reads must stay in this sequence. The
 * resource type arrives as a single byte and the unit price as text, while amounts, prices and
 * time are longs.
 */
package app.net.bourse;

import app.net2.buffer.PacketBuffer;

/**
 * One sell order of the market list (16006).
 */
public class BourseItem {
    public long orderId;
    public int resourceType;
    public long amount;
    public String unitPrice;
    public long totalPrice;
    public int senderId;
    public String sellerName;
    public String unionName;
    public long time;

    public void read(PacketBuffer buffer) {
        orderId = buffer.readLong();
        resourceType = buffer.readByte();
        amount = buffer.readLong();
        unitPrice = buffer.readString();
        totalPrice = buffer.readLong();
        senderId = buffer.readInt();
        sellerName = buffer.readString();
        unionName = buffer.readString();
        time = buffer.readLong();
    }
}
