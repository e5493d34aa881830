package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Renames the player (1006). The reply body is not read; name stays the one sent.
 */
public class NameChangeEvent extends Protocol {
    public String name;

    public NameChangeEvent() {
        this.protocolId = 1006;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeString(this.name);
        return packet;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }
}
