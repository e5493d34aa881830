/*
 * Sends an index under protocol 5031, prefixed by a fixed byte; the reply body is ignored.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class IndexPacket extends Protocol {

    public int index;

    public IndexPacket() {
        this.protocolId = 5031;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // The constant byte 1 comes before the index, so index 4 writes 1 and then 4.
        buffer.writeByte((byte) 1);
        buffer.writeInt(this.index);
        return buffer;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
