/*
 * Request-only message that writes one long timestamp after the base request; the reply body is
 * not read.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class TimestampRequest extends Protocol {
    public long timestamp;

    public TimestampRequest() {
        this.protocolId = 14005;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {

    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // timestamp is 0 if setTimestamp was not called first.
        buffer.writeLong(this.timestamp);
        return buffer;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
