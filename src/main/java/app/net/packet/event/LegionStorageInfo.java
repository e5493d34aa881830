/*
 * Reads the storage of one legion. setId chooses the legion, which is written as an int. A state-1
 * reply fills five value and limit pairs, each two longs, in the fixed order cny, ls, gt, sy, xk.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 14021: the storage of legion id, each resource's amount and limit.
 */
public class LegionStorageInfo extends Protocol {
    public int id;
    public long cnyValue;
    public long cnyLimit;
    public long lsValue;
    public long lsLimit;
    public long gtValue;
    public long gtLimit;
    public long syValue;
    public long syLimit;
    public long xkValue;
    public long xkLimit;

    public LegionStorageInfo() {
        this.protocolId = 14021;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(id);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // Any other state leaves all ten amounts from the previous reply.
        if (stateCode == 1) {
            // Each value comes immediately before its own limit, so the ten reads alternate
            // between value and limit.
            cnyValue = buffer.readLong();
            cnyLimit = buffer.readLong();
            lsValue = buffer.readLong();
            lsLimit = buffer.readLong();
            gtValue = buffer.readLong();
            gtLimit = buffer.readLong();
            syValue = buffer.readLong();
            syLimit = buffer.readLong();
            xkValue = buffer.readLong();
            xkLimit = buffer.readLong();
        }
    }
}
