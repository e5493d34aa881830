package app.net.protocol.detail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 22013: claims the login reward of one day (counted from one). The reply has no body.
 */
public class ClaimLoginRewardProtocol extends Protocol {

    public byte day;

    public ClaimLoginRewardProtocol() {
        this.protocolId = 22013;
    }

    public void claim(byte day) {
        this.day = day;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeByte(this.day);
        return packet;
    }
}
