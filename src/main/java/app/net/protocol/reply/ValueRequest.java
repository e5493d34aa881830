package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Sends protocol 1025 carrying the one int set through setValue. The reply body is not read, so a
 * response changes nothing here.
 */
public class ValueRequest extends Protocol {

    public int value;

    public ValueRequest() {
        this.protocolId = 1025;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeInt(this.value);
        return packet;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
