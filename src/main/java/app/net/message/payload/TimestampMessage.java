/*
 * Sends one long timestamp as the whole request body and ignores any reply body; if setTimestamp
 * is never called, the value sent is 0.
 */
package app.net.message.payload;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class TimestampMessage extends Protocol {
    public long timestamp;

    public TimestampMessage() {
        this.protocolId = 12002;
    }

    @Override
    public void parseResponse(PacketBuffer data) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer req = super.buildRequest();
        req.writeLong(this.timestamp);
        return req;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
