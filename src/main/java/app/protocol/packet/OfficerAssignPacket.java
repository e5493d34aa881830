package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Raises an officer's talent with an item (11059): sends the officer id and the item id, receives
 * the new talent level, the free points and the item used.
 */
public class OfficerAssignPacket extends Protocol {
    public long officerId;
    public int itemId;
    public int talentLevel;
    public int freePoints;

    public OfficerAssignPacket() {
        super();
        protocolId = 11059;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.officerId);
        buffer.writeInt(this.itemId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.talentLevel = buffer.readInt();
            this.freePoints = buffer.readInt();
            this.itemId = buffer.readInt();
        }
    }

    public void setRequest(long officerId, int itemId) {
        this.officerId = officerId;
        this.itemId = itemId;
    }
}
