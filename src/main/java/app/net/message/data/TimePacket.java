/*
 * Sends one long timestamp under protocol 5006; the reply body is not read.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class TimePacket extends Protocol {

    public long timestamp;

    public TimePacket() {
        this.protocolId = 5006;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // The timestamp, which is 0 unless setTimestamp ran, is the only value appended.
        buffer.writeLong(this.timestamp);
        return buffer;
    }

    public void setTimestamp(long time) {
        this.timestamp = time;
    }
}
