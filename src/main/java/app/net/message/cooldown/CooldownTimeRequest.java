package app.net.message.cooldown;

import app.net2.buffer.PacketBuffer;

/**
 * Request 23003: use stratagem slot on the target targetId, arriving at time.
 */
public class CooldownTimeRequest extends CooldownRequest {
    public int slot;
    public long targetId;
    public long time;

    public CooldownTimeRequest() {
        protocolId = 23003;
    }

    public void init(int slot, long targetId, long time) {
        this.slot = slot;
        this.targetId = targetId;
        this.time = time;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(slot);
        buffer.writeLong(targetId);
        buffer.writeLong(time);
        return buffer;
    }
}
