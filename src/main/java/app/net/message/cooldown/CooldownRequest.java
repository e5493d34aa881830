package app.net.message.cooldown;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * A stratagem use (23003, 23004). A state 1 reply holds the text to show, a state 0 reply the
 * cooldown left in ms.
 */
public abstract class CooldownRequest extends Protocol {
    public long remainingTime;
    public String message;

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
