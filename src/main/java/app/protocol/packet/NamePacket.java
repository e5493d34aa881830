/*
 * Sends an id and, when stateCode is 1, reads an id and then a name. The received id overwrites
 * the one sent, and name stays null until such a reply is parsed.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class NamePacket extends Protocol {
    public long id;
    public String name;

    public NamePacket() {
        super();
        protocolId = 11015;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.id);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.id = buffer.readLong();
            this.name = buffer.readString();
        }
    }

    public void setId(long value) {
        this.id = value;
    }
}
