package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Takes off all of an officer's equipment (11024): sends the officer id; result 1 on success.
 */
public class EquipAllPacket extends Protocol {
    public long officerId;

    public EquipAllPacket() {
        super();
        protocolId = 11024;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.officerId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        result = buffer.readByte();
    }
}
