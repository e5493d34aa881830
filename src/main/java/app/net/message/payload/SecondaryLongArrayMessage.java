/*
 * Sends a type byte, a one-byte count of values and then each value as a long, and ignores any
 * reply body.
 */
package app.net.message.payload;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class SecondaryLongArrayMessage extends Protocol {
    public byte type;
    public long[] values;

    public SecondaryLongArrayMessage() {
        this.protocolId = 12048;
    }

    @Override
    public void parseResponse(PacketBuffer data) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer req = super.buildRequest();
        req.writeByte(this.type);
        // The length is cast to a byte, so any length above 127 loses its value; a length of 130,
        // for example, is written as -126.
        req.writeByte((byte) this.values.length);
        for (int i = 0; i < values.length; i++) {
            req.writeLong(this.values[i]);
        }
        return req;
    }

    public void setTypeAndValues(byte type, long[] values) {
        this.type = type;
        // Copies the array, so a caller that changes its own array later does not change the
        // request.
        this.values = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            this.values[i] = values[i];
        }
    }
}
