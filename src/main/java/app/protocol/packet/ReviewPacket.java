/*
 * Sends an id and a level and, when stateCode is 1, reads an id and a level back into the same
 * fields, so after parsing they hold the reply's values rather than what setIdLevel stored.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class ReviewPacket extends Protocol {
    public long id;
    public int level;

    public ReviewPacket() {
        super();
        protocolId = 11019;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.id);
        buffer.writeInt(this.level);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.id = buffer.readLong();
            this.level = buffer.readInt();
        }
    }

    public void setIdLevel(long id, int level) {
        this.id = id;
        this.level = level;
    }
}
