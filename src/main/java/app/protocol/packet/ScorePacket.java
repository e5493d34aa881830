/*
 * Sends a slot and then a tick, the reverse of setTickSlot's argument order, and reads a row and a
 * column from the reply.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class ScorePacket extends Protocol {
    public long tick;
    public int row;
    public int col;
    public int slot;

    public ScorePacket() {
        super();
        protocolId = 11036;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(this.slot);
        buffer.writeLong(this.tick);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // This packet decodes only when stateCode is 2; with 1 or any other code, row and col keep
        // their old values.
        if (stateCode == 2) {
            this.row = buffer.readInt();
            this.col = buffer.readInt();
        }
    }

    public void setTickSlot(long tick, int slot) {
        this.tick = tick;
        this.slot = slot;
    }
}
