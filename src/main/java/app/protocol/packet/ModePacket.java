/*
 * Sends one int mode given to setMode and ignores the reply body, so after a round trip mode is
 * still the value that was set.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class ModePacket extends Protocol {
    public int mode;

    public ModePacket() {
        super();
        protocolId = 11041;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(this.mode);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
