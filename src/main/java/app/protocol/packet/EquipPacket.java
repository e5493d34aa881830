package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Puts a piece of equipment on an officer (11022): sends the officer id and the item id.
 */
public class EquipPacket extends Protocol {
    public long officerId;
    public long itemId;

    public EquipPacket() {
        super();
        protocolId = 11022;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.officerId);
        buffer.writeLong(this.itemId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    public void setIds(long officerId, long itemId) {
        this.officerId = officerId;
        this.itemId = itemId;
    }
}
