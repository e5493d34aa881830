/*
 * Carries no fields of its own: it only sets its protocol id and ignores the reply body.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class HeartbeatPacket extends Protocol {
    public HeartbeatPacket() {
        super();
        protocolId = 11003;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
