/*
 * Writes the 19003 request body from the TileData in request, appending its fields to the buffer
 * the parent ArmyOrderRequest builds. The server reads the fields in this order, so moving or
 * removing one write shifts every later field. Here mode does two jobs: it is written as a field
 * and it also sets how many payload/values pairs follow.
 */
package app.core.game.data.net.expedition;

import app.net.message.config.TileData;
import app.net2.buffer.PacketBuffer;

/**
 * Sends an army out (protocol 19003). Result 1 asks for a confirmation of message; the same
 * request then goes again with quality 1.
 */
public class ExpeditionSendRequest extends ArmyOrderRequest<TileData> {

    public ExpeditionSendRequest() {
        request = new TileData();
        protocolId = 19003;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        TileData t = request;
        buffer.writeInt(t.width);
        buffer.writeInt(t.height);
        buffer.writeInt(t.cap);
        buffer.writeByte(t.layer);
        buffer.writeLong(t.expireTime);
        buffer.writeLong(t.id);
        buffer.writeByte(t.kind);
        buffer.writeByte(t.flags);
        buffer.writeByte(t.group);
        buffer.writeByte(t.status);
        buffer.writeInt(t.count);
        // Example: mode 2 writes payload[0], values[0], payload[1], values[1]. Both arrays must
        // hold at least mode entries, or the loop throws ArrayIndexOutOfBoundsException.
        buffer.writeByte(t.mode);
        for (int i = 0; i < t.mode; i++) {
            buffer.writeByte(t.payload[i]);
            buffer.writeInt(t.values[i]);
        }
        buffer.writeLong(t.start);
        buffer.writeLong(t.end);
        buffer.writeLong(t.created);
        buffer.writeLong(t.updated);
        buffer.writeLong(t.bonus);
        buffer.writeInt(t.y);
        buffer.writeInt(t.x);
        buffer.writeInt(t.cost);
        buffer.writeByte(t.quality);
        return buffer;
    }
}
