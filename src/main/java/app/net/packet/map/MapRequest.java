/*
 * Request-only message that writes typeId, stamp and flags after the base request; the reply body
 * is not read.
 */
package app.net.packet.map;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class MapRequest extends Protocol {
    public int flags;
    public int typeId;
    public long stamp;

    public MapRequest() {
        this.protocolId = 17010;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {

    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // The write order, int, then long, then int, matches setValues' argument order and fixes
        // the wire layout.
        buffer.writeInt(this.typeId);
        buffer.writeLong(this.stamp);
        buffer.writeInt(this.flags);
        return buffer;
    }

    public void setValues(int typeId, long stamp, int flags) {
        this.typeId = typeId;
        this.stamp = stamp;
        this.flags = flags;
    }
}
