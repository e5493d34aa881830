/*
 * Writes the 23003 body after the superclass's part: slot as an int, then the target and the
 * officer as longs. CooldownRequest reads the reply.
 */
package app.net.message.cooldown;

import app.net2.buffer.PacketBuffer;

/**
 * Request 23003: use stratagem slot on the target targetId, by the officer officerId.
 */
public class CooldownTimeRequest extends CooldownRequest {
    public int slot;
    public long targetId;
    public long officerId;

    public CooldownTimeRequest() {
        protocolId = 23003;
    }

    /**
     * Call init before building. The fields are sent exactly as set here.
     */
    public void init(int slot, long targetId, long officerId) {
        this.slot = slot;
        this.targetId = targetId;
        this.officerId = officerId;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(slot);
        buffer.writeLong(targetId);
        buffer.writeLong(officerId);
        return buffer;
    }
}
