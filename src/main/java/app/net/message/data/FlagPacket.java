/*
 * Reads one flag byte from a protocol 5050 reply.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class FlagPacket extends Protocol {

    public boolean enabled;

    public FlagPacket() {
        this.protocolId = 5050;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // Only the byte 1 counts as enabled; 0, 2 or any other value gives false.
        this.enabled = (buffer.readByte() == 1);
    }

}
