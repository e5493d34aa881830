/*
 * Sends one long value under protocol 24002 and reads nothing from the reply.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class LongValuePacket extends Protocol {

    public long value;

    public LongValuePacket() {
        this.protocolId = 24002;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // The value is the only field appended to the base request.
        buffer.writeLong(this.value);
        return buffer;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
