package app.game.client.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 1033: acknowledges the online check pushed by 26015 (its id and code). The reply has no body.
 */
public class OnlineCheckRequest extends Protocol {

    public int codeId;
    public String code;

    public OnlineCheckRequest() {
        this.protocolId = 1033;
    }

    public void setParams(int codeId, String code) {
        this.codeId = codeId;
        this.code = code;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeInt(this.codeId);
        packet.writeString(this.code);
        return packet;
    }
}
