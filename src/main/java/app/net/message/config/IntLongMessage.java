package app.net.message.config;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request body is an int level, then a long timestamp. Any reply body is left unread.
 */
public class IntLongMessage extends Protocol {
    public int level;
    public long timestamp;

    public IntLongMessage() {
        this.protocolId = 15007;
    }

    @Override
    public void parseResponse(PacketBuffer data) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer req = super.buildRequest();
        req.writeInt(this.level);
        req.writeLong(this.timestamp);
        return req;
    }

    public void setLevelAndTimestamp(int level, long timestamp) {
        this.level = level;
        this.timestamp = timestamp;
    }
}
