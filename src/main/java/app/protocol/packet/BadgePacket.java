/*
 * Writes the officer id after the base request and reads nothing from the reply body; set
 * officerId before the request is built.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Promotes an officer (11058): sends the officer id.
 */
public class BadgePacket extends Protocol {
    public long officerId;

    public BadgePacket() {
        super();
        protocolId = 11058;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.officerId);
        return buffer;
    }

    /**
     * Empty, so the reply body is ignored.
     */
    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    public void setOfficerId(long officerId) {
        this.officerId = officerId;
    }
}
