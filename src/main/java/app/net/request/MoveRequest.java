package app.net.request;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Two requests callers handle under this one name: 3003 cancels a training queue entry
 * (setTarget), 2007 changes the city form (setMove). The id is given at construction.
 */
public class MoveRequest extends Protocol {

    public long targetX;
    public long targetY;
    public long timestamp;
    public int count;
    public byte flagA;
    public byte flagB;

    public MoveRequest(int id) {
        protocolId = id;
    }

    public void setTarget(long x, long y) {
        this.targetX = x;
        this.targetY = y;
    }

    public void setMove(long timestamp, int count, byte flagA, byte flagB) {
        this.timestamp = timestamp;
        this.count = count;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        if (protocolId == 2007) {
            buffer.writeLong(timestamp);
            buffer.writeInt(count);
            buffer.writeByte(flagA);
            buffer.writeByte(flagB);
        } else {
            buffer.writeLong(targetX);
            buffer.writeLong(targetY);
        }
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
