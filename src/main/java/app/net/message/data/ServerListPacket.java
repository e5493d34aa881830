/*
 * Decodes a protocol 5057 reply into TreasureItem entries, reusing one list across replies.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net.message.reply.TreasureItem;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class ServerListPacket extends Protocol {

    public int count;
    public ArrayList<TreasureItem> servers;

    public ServerListPacket() {
        this.protocolId = 5057;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // No state code is checked, so the count is read from every reply.
        this.count = buffer.readInt();
        if (this.servers == null) {
            this.servers = new ArrayList<>();
        }

        this.servers.clear();

        for (int i = 0; i < this.count; i++) {
            // Each entry is read as type byte, id, name, description, image id, count. A negative
            // count leaves the list empty.
            TreasureItem item = new TreasureItem();
            item.type = buffer.readByte();
            item.id = buffer.readInt();
            item.name = buffer.readString();
            item.description = buffer.readString();
            item.imageId = buffer.readInt();
            item.count = buffer.readInt();
            this.servers.add(item);
        }

    }
}
