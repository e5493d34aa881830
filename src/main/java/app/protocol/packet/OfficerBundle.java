/*
 * Writes the officer id after the base request. On a state 1 reply it reads one officer through
 * readDetail, which reads the list entry plus its detail part.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * One officer in full (11002): sends the officer id, receives the officer with its detail part.
 */
public class OfficerBundle extends Protocol {
    public long officerId;
    public OfficerData officer = new OfficerData();

    public OfficerBundle() {
        super();
        protocolId = 11002;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.officerId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            // Replaced rather than refilled, so an earlier reference keeps the previous officer.
            this.officer = new OfficerData();
            this.officer.readDetail(buffer);
        }
    }

    public void setOfficerId(long officerId) {
        this.officerId = officerId;
    }
}
