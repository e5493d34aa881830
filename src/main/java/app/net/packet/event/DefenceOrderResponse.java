package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 14019: confirm the defence order of stance for the building type, given by the
 * union uid.
 */
public class DefenceOrderResponse extends Protocol {
    public int uid;
    public byte stance;
    public int type;

    public DefenceOrderResponse() {
        this.protocolId = 14019;
    }

    public void setOrder(int uid, byte stance, int type) {
        this.uid = uid;
        this.stance = stance;
        this.type = type;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(uid);
        buffer.writeByte(stance);
        buffer.writeInt(type);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
