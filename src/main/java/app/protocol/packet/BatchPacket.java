/*
 * Sends a type, a stamp and a length-prefixed list of longs; parseResponse reads nothing from the
 * reply.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class BatchPacket extends Protocol {
    public int type;
    public long stamp;
    public long[] values;

    public BatchPacket() {
        super();
        protocolId = 11040;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(this.type);
        buffer.writeLong(this.stamp);
        // set must run first, because values is null until then and reading its length would
        // throw. The count goes before the elements, so set(3, 9L, 4L, 6L) writes 3, 9, 2, 4, 6.
        buffer.writeInt(this.values.length);
        int i = 0;
        while (i < this.values.length) {
            buffer.writeLong(this.values[i]);
            ++i;
        }
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    public void set(int type, long stamp, long... values) {
        this.type = type;
        this.stamp = stamp;
        this.values = values;
    }
}
