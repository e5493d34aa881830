/*
 * Sends a seed and, when stateCode is 1, replaces seed with the long read from the reply; for
 * other state codes the field still holds what setSeed stored.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class SeedPacket extends Protocol {
    public long seed;

    public SeedPacket() {
        super();
        protocolId = 11012;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.seed);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.seed = buffer.readLong();
        }
    }

    public void setSeed(long value) {
        this.seed = value;
    }
}
