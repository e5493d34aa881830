/*
 * Sends a timestamp and, on a stateCode 1 reply, reads a count followed by that many entries, each
 * decoded by OfficerData.readListEntry, into a new items list.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;
import java.util.List;

public class ItemListPacket extends Protocol {
    public long timestamp;
    public int count;
    public List<OfficerData> items;

    public ItemListPacket() {
        super();
        protocolId = 11004;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.timestamp);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.count = buffer.readInt();
            // Replaced on every stateCode 1 reply and null before the first one. A zero or
            // negative count leaves the list empty because the loop does not run.
            this.items = new ArrayList<OfficerData>();
            int i = 0;
            while (i < this.count) {
                OfficerData item = new OfficerData();
                item.readListEntry(buffer);
                this.items.add(item);
                ++i;
            }
        }
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }
}
