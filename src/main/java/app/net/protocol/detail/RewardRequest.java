package app.net.protocol.detail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 22011: claims the seven-day reward of one day (counted from one). The reply has no body.
 */
public class RewardRequest extends Protocol {

    public byte day;

    public RewardRequest() {
        this.protocolId = 22011;
    }

    public void setDay(byte day) {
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
