package app.net.message.cooldown;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 23003: use stratagem slot on the target targetId, arriving at time. A state 1 reply
 * holds the text to show, a state 0 reply the cooldown left in ms.
 */
public class CooldownTimeRequest extends Protocol {
    public int slot;
    public long targetId;
    public long time;
    public long remainingTime;
    public String message;

    public CooldownTimeRequest() {
        retryCount = 23003;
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

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // state 1: done, with the text to show; state 0: still cooling down
        if (stateCode == 1) {
            message = buffer.readString();
        } else if (stateCode == 0) {
            remainingTime = buffer.readLong();
        }
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public String getMessage() {
        return message;
    }
}
