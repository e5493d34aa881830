package app.net.resource;

import app.net2.buffer.PacketBuffer;

/**
 * Production figures of one resource: base output and the bases the percentage bonuses apply to.
 */
public class UnitStats {
    public long baseRate;
    public long totalBase;
    public long capacityBase;
    public long limitBase;

    public void readFrom(PacketBuffer buffer) {
        baseRate = buffer.readLong();
        totalBase = buffer.readLong();
        capacityBase = buffer.readLong();
        limitBase = buffer.readLong();
    }
}
