/*
 * Sends the army id as a long, the kind as a byte, then the amount and level as ints, in the order
 * setCure stores them; the reply body is not read.
 */
package app.net.city;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Recalls deserters of one army (protocol 3013), paying gold or gems.
 */
public class CureRequest extends Protocol {
    public long unitId;
    public int kind;
    public int amount;
    public int level;

    public CureRequest() {
        this.protocolId = 3013;
    }

    public void setCure(long unitId, int kind, int amount, int level) {
        this.unitId = unitId;
        this.kind = kind;
        this.amount = amount;
        this.level = level;
    }

    @Override
    public PacketBuffer buildRequest() {
        // As in CityProtocol, the body is written into a new PacketBuffer rather than into
        // super.buildRequest().
        PacketBuffer b = new PacketBuffer();
        b.writeLong(unitId);
        b.writeByte(kind);
        b.writeInt(amount);
        b.writeInt(level);
        return b;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
    }
}
