package app.net.protocol.reply;

import app.net2.buffer.PacketBuffer;

/**
 * Sets the player's flag text (protocol 1013); the flag page reads it as a FlagRequest.
 */
public class PlayerFlagRequest extends FlagRequest {

    public PlayerFlagRequest() {
        this.protocolId = 1013;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = new PacketBuffer();
        packet.writeString(this.text);
        return packet;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.index = packet.readString();
        }
    }
}
