package app.net.trade;

import app.net2.buffer.PacketBuffer;

/**
 * One of the player's own market orders (16001): state 0 on sale, 1 and 2 done.
 */
public class Trade {
    public long id;
    public int state;
    public int resType;
    public int count;
    public int price;
    public long time;

    public void read(PacketBuffer buffer) {
        id = buffer.readLong();
        state = buffer.readByte();
        resType = buffer.readByte();
        count = buffer.readInt();
        price = buffer.readInt();
        time = buffer.readLong();
    }
}
