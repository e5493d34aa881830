package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Sends a single long code and ignores the response body.
 */
public class PingPacket extends Protocol {
    public long code;

    public PingPacket() {
        super();
        protocolId = 11011;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.code);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    public void setCode(long code) {
        this.code = code;
    }
}
