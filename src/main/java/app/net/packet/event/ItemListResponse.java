/*
 * Decodes a counted list of ItemEntry records when stateCode is 1. Entries with a positive
 * priority are placed ahead of the rest as they arrive, so the list needs no later sorting. Each
 * successful parse builds a new list.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public class ItemListResponse extends Protocol {
    public int count;
    public ArrayList<ItemEntry> items;

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (this.stateCode == 1) {
            this.count = buffer.readInt();
            this.items = new ArrayList<>(this.count);
            for (int i = 0; i < this.count; i++) {
                ItemEntry entry = new ItemEntry();
                entry.id = buffer.readLong();
                entry.name = buffer.readString();
                entry.description = buffer.readString();
                entry.priority = buffer.readInt();
                entry.time = buffer.readLong();
                // Entries with a positive priority are inserted before the first entry of lower priority
                if (entry.priority > 0) {
                    int total = this.items.size();
                    // The loop runs up to and including total, so j == total appends the entry
                    // when no lower-priority entry exists. Example: priorities arriving 0, 3, 5, 3
                    // give [0], then [3,0], then [5,3,0], then [5,3,3,0]; equal priorities keep
                    // their arrival order.
                    for (int j = 0; j <= total; j++) {
                        if (j == total) {
                            this.items.add(entry);
                        } else if (entry.priority > this.items.get(j).priority) {
                            this.items.add(j, entry);
                            break;
                        }
                    }
                } else {
                    // Entries with zero or negative priority are appended in arrival order, after
                    // every positive one already placed.
                    this.items.add(entry);
                }
            }
        }
    }

    public ItemListResponse() {
        this.protocolId = 14001;
    }
}
