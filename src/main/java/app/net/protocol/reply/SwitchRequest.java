package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Sends protocol 1018 with two bytes, modeA then modeB. Both are 0 unless a caller sets the public
 * fields first, and the reply body is not read.
 */
public class SwitchRequest extends Protocol {

    public byte modeA = 0;
    public byte modeB = 0;

    public SwitchRequest() {
        this.protocolId = 1018;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeByte(this.modeA);
        packet.writeByte(this.modeB);
        return packet;
    }
}
