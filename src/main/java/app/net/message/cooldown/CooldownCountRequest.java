package app.net.message.cooldown;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 23004: use stratagem type on the map tile x, y, arriving at time. A state 1 reply holds
 * the text to show, a state 0 reply the cooldown left in ms.
 */
public class CooldownCountRequest extends Protocol {
    public int type;
    public int x;
    public int y;
    public long time;
    public long remainingTime;
    public String message;

    public CooldownCountRequest() {
        retryCount = 23004;
    }

    public void init(int type, int x, int y, long time) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.time = time;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(type);
        buffer.writeInt(x);
        buffer.writeInt(y);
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
