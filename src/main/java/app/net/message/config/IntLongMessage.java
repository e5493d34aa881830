package app.net.message.config;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request body is an int level, then a long memberId. Any reply body is left unread.
 */
public class IntLongMessage extends Protocol {
    public int level;
    public long memberId;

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
        req.writeLong(this.memberId);
        return req;
    }

    public void setLevelAndMemberId(int level, long memberId) {
        this.level = level;
        this.memberId = memberId;
    }
}
