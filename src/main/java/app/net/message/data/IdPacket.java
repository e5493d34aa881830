/*
 * Sends a user id as a long under protocol 5005; the reply body is not read.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class IdPacket extends Protocol {

    public long userId;

    public IdPacket() {
        this.protocolId = 5005;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.userId);
        return buffer;
    }

    /**
     * Must be called before buildRequest, or the id sent is 0.
     */
    public void setUserId(long id) {
        this.userId = id;
    }
}
