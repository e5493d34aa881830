/*
 * Writes the 23004 body after what the superclass writes: type, x and y as ints, then the officer
 * as a long. CooldownRequest reads the reply.
 */
package app.net.message.cooldown;

import app.net2.buffer.PacketBuffer;

/**
 * Request 23004: use stratagem type on the map tile x, y, by the officer officerId.
 */
public class CooldownCountRequest extends CooldownRequest {
    public int type;
    public int x;
    public int y;
    public long officerId;

    public CooldownCountRequest() {
        protocolId = 23004;
    }

    /**
     * Call init before the request is built. Fields left unset go out as 0.
     */
    public void init(int type, int x, int y, long officerId) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.officerId = officerId;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(type);
        buffer.writeInt(x);
        buffer.writeInt(y);
        buffer.writeLong(officerId);
        return buffer;
    }
}
