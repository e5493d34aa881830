/*
 * Sends an id with x, y and z coordinates and, on a stateCode 1 reply, decodes a new OfficerData
 * through readForPosition into target. Other state codes leave target as it was, null on a new
 * packet, while each stateCode 1 reply replaces it with a fresh object.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class PositionPacket extends Protocol {
    public long id;
    public int x;
    public int y;
    public int z;
    public OfficerData target;

    public PositionPacket() {
        super();
        protocolId = 11009;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.id);
        buffer.writeInt(this.x);
        buffer.writeInt(this.y);
        buffer.writeInt(this.z);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.target = new OfficerData();
            this.target.readForPosition(buffer);
        }
    }

    public void setPosition(long id, int x, int y, int z) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
