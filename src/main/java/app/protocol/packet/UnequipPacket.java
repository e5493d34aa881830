package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Takes a piece of equipment off an officer (11023): sends the officer id and the item id.
 */
public class UnequipPacket extends Protocol {
    public long officerId;
    public long itemId;

    public UnequipPacket() {
        super();
        protocolId = 11023;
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
