/*
 * Sends an int reason code set through setReason; parseResponse reads nothing back from the reply.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class KickPacket extends Protocol {
    public int reason;

    public KickPacket() {
        super();
        protocolId = 11048;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(this.reason);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    public void setReason(int value) {
        this.reason = value;
    }
}
