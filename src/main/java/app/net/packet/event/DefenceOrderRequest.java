package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 14018: ask what a defence order of stance (0 repair, 1 stationing) would do; the reply's
 * message is shown for confirmation.
 */
public class DefenceOrderRequest extends Protocol {
    public byte stance;
    public String message;

    public DefenceOrderRequest() {
        this.protocolId = 14018;
    }

    public void setStance(byte stance) {
        this.stance = stance;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeByte(stance);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            message = buffer.readString();
        }
    }
}
