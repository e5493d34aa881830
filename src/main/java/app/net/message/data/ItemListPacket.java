/*
 * Decodes a protocol 5024 reply into a revision number and a list of RecordEntry values.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class ItemListPacket extends Protocol {

    public int revision;
    public byte itemCount;
    public ArrayList<RecordEntry> items;

    public ItemListPacket() {
        this.protocolId = 5024;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // Other state codes leave revision and items unchanged. The item count is a signed byte,
        // so a negative value reads no entries.
        if (this.stateCode == 1) {
            this.revision = buffer.readInt();
            this.itemCount = buffer.readByte();
            this.items = new ArrayList<>();

            for (int i = 0; i < this.itemCount; i++) {
                RecordEntry entry = new RecordEntry();
                entry.decode(buffer);
                this.items.add(entry);
            }

        }
    }
}
