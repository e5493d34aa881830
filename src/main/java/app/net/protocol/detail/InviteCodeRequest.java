package app.net.protocol.detail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Accepts an invitation by its code (22020). The reply body is not read.
 */
public class InviteCodeRequest extends Protocol {
    public String code;

    public InviteCodeRequest() {
        this.protocolId = 22020;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeString(this.code);
        return packet;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }
}
