/*
 * Decodes a protocol 5032 reply of item records into one list grouped by category 0, 1, 2 and 3 in
 * that order, with any other category placed last. Arrival order is kept inside each group.
 * Category 1 items are also collected in a second list, and per-category counters track the size
 * of each group.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import app.union.ui.Refreshable;
import java.util.ArrayList;

public class SortedItemsPacket extends Protocol implements Refreshable {

    public int itemCount;
    public ArrayList<ItemRecord2> items;
    public int normalCount;
    public int typeOneCount;
    public int typeTwoCount;
    public int typeThreeCount;
    public ArrayList<ItemRecord2> typeOneItems;
    public byte flagA;
    public byte flagB;

    public SortedItemsPacket() {
        this.protocolId = 5032;
        this.items = new ArrayList<>();
        this.typeOneItems = new ArrayList<>();
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (this.stateCode == 1) {
            this.flagA = buffer.readByte();
            this.flagB = buffer.readByte();
            this.itemCount = buffer.readInt();
            // Lists and counters are cleared only when a state-1 reply arrives, so other replies
            // leave the previous result intact.
            this.items.clear();
            this.typeOneItems.clear();
            this.normalCount = 0;
            this.typeOneCount = 0;
            this.typeTwoCount = 0;
            this.typeThreeCount = 0;

            for (int i = 0; i < this.itemCount; i++) {
                ItemRecord2 item = new ItemRecord2();
                item.decode(buffer);
                switch (item.category) {
                    case 0:
                        // Each group is inserted at the running sum of the earlier groups' sizes.
                        // For example, A, B, C, D arriving with categories 2, 0, 1, 0 end as B, D,
                        // C, A.
                        this.items.add(this.normalCount, item);
                        this.normalCount++;
                        break;
                    case 1:
                        this.items.add(this.normalCount + this.typeOneCount, item);
                        this.typeOneItems.add(item);
                        this.typeOneCount++;
                        break;
                    case 2:
                        this.items.add(this.normalCount + this.typeOneCount + this.typeTwoCount, item);
                        this.typeTwoCount++;
                        break;
                    case 3:
                        this.items.add(this.normalCount + this.typeOneCount + this.typeTwoCount + this.typeThreeCount, item);
                        this.typeThreeCount++;
                        break;
                    default:
                        // Unknown categories are appended at the end. Later inserts land before
                        // them, so they stay last.
                        this.items.add(item);
                }

            }

        }
    }
}
