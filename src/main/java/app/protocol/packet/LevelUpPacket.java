/*
 * Sends a version and, when stateCode is 1, reads back a version, which replaces the one sent, and
 * then a slot. Other state codes leave slot at its previous value, which is 0 on a new packet.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class LevelUpPacket extends Protocol {
    public long version;
    public int slot;

    public LevelUpPacket() {
        super();
        protocolId = 11017;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.version);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.version = buffer.readLong();
            this.slot = buffer.readInt();
        }
    }

    public void setVersion(long value) {
        this.version = value;
    }
}
