/*
 * Sends a single long ticket set through setTicket; parseResponse reads no fields from the reply.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class ClosePacket extends Protocol {
    public long ticket;

    public ClosePacket() {
        super();
        protocolId = 11047;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.ticket);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    public void setTicket(long value) {
        this.ticket = value;
    }
}
