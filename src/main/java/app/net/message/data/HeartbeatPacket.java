/*
 * Protocol 5054 message that adds nothing to the base request and does not read the reply body.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class HeartbeatPacket extends Protocol {

    public HeartbeatPacket() {
        this.protocolId = 5054;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

}
