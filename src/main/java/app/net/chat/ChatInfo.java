package app.net.chat;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Player lookup by name (6002): the request carries the name, the reply the player's id.
 */
public class ChatInfo extends Protocol {
    public String name;
    public long foundPlayerId;

    public ChatInfo() {
        this.protocolId = 6002;
    }

    public void prepare(String name) {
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
        if (this.stateCode == 1) {
            this.foundPlayerId = packet.readLong();
        }
    }
}
