/*
 * Writes the officer id after the base request; set it with setOfficerId before the request is
 * built.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Gives an officer the fixed award (11021): sends the officer id.
 */
public class OfficerSeekPacket extends Protocol {
    public long officerId;

    public OfficerSeekPacket() {
        super();
        protocolId = 11021;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.officerId);
        return buffer;
    }

    /**
     * Empty, so nothing in the reply body is stored.
     */
    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    public void setOfficerId(long officerId) {
        this.officerId = officerId;
    }
}
