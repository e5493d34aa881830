package app.net.heartbeat;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Asks for a page of one chat channel (protocol 6016): the channel type, the time to page from
 * (-1 for the newest) and the direction.
 */
public abstract class HeartbeatProtocol extends Protocol {
    public int type;
    public long timestamp;
    public byte direction;

    public HeartbeatProtocol() {
        this.protocolId = 6016;
    }

    public void setState(int type, long timestamp, byte direction) {
        this.type = type;
        this.timestamp = timestamp;
        this.direction = direction;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer b = new PacketBuffer();
        b.writeInt(type);
        b.writeLong(timestamp);
        b.writeByte(direction);
        return b;
    }
}
