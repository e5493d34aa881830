package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Shows a player's city on the map (1012). resultType 1 (also in result) asks the player to
 * confirm message before the same request is sent again.
 */
public class BlacklistToggleReply extends Protocol {
    public long targetId;
    public byte mode;
    public byte resultType;
    public String message;

    public BlacklistToggleReply() {
        this.protocolId = 1012;
    }

    public void setTarget(long targetId, byte mode) {
        this.targetId = targetId;
        this.mode = mode;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeLong(this.targetId);
        packet.writeByte(this.mode);
        return packet;
    }

    /**
     * Layout: byte resultType, string message.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.result = this.resultType = packet.readByte();
            this.message = packet.readString();
        }
    }
}
