/*
 * Sends a group id followed by a count and that many longs; parseResponse reads nothing from the
 * reply.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class IdListPacket extends Protocol {
    public long groupId;
    public long[] ids;

    public IdListPacket() {
        super();
        protocolId = 11038;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.groupId);
        // setIds(7, 3L, 8L) writes 7, 2, 3, 8, while setIds(7) passes an empty array and writes a
        // count of 0. ids is null until setIds runs.
        buffer.writeInt(this.ids.length);
        int i = 0;
        while (i < this.ids.length) {
            buffer.writeLong(this.ids[i]);
            ++i;
        }
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    public void setIds(long groupId, long... ids) {
        this.groupId = groupId;
        this.ids = ids;
    }
}
