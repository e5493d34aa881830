package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Chooses a suit option for an officer (11050): sends the officer id and the option id.
 */
public class OptionSelectPacket extends Protocol {
    public long officerId;
    public int optionId;

    public OptionSelectPacket() {
        super();
        protocolId = 11050;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.officerId);
        buffer.writeInt(this.optionId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    public void set(long officerId, int optionId) {
        this.officerId = officerId;
        this.optionId = optionId;
    }
}
