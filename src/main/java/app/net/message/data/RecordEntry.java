/*
 * Decodes one record of nine fields from the buffer in a fixed order.
 */
package app.net.message.data;

import app.net2.buffer.PacketBuffer;

public class RecordEntry {

    public long id;
    public String owner;
    public int count;
    public String title;
    public int rank;
    public int status;
    public long expireTime;
    public long price;
    public long updatedTime;

    /**
     * Reads a long, a string, an int, a string, two ints, then three longs. Each read advances the
     * buffer, so the caller must position it exactly at the record.
     */
    public void decode(PacketBuffer buffer) {
        this.id = buffer.readLong();
        this.owner = buffer.readString();
        this.count = buffer.readInt();
        this.title = buffer.readString();
        this.rank = buffer.readInt();
        this.status = buffer.readInt();
        this.expireTime = buffer.readLong();
        this.price = buffer.readLong();
        this.updatedTime = buffer.readLong();
    }
}
