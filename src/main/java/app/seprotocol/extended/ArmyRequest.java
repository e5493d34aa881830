/*
 * Keeps the player's tickets and the items of one shop tab, which arrive together in each 7010
 * reply. setKey must run before buildRequest, because the key it writes is also the key the
 * reply's items are filed under in lists. The reply gives ticket triplets first, then an item
 * count, then items that BuffItemData.read decodes. Each key holds the latest list for that tab,
 * so lists for other tabs stay after a new request.
 */
package app.seprotocol.extended;

import android.util.SparseArray;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Ticket-priced shop (7010): the player's tickets (id, image, balance; at most 10) and the items
 * of the tab asked for, kept per tab key.
 */
public class ArmyRequest extends Protocol {

    public int key;
    public int ticketCount;
    public int[] ticketIds = new int[10];
    public int[] ticketImages = new int[10];
    public int[] ticketBalances = new int[10];
    public SparseArray<List<BuffItemData>> lists = new SparseArray<List<BuffItemData>>();

    public ArmyRequest() {
        protocolId = 7010;
    }

    public void setKey(int key) {
        this.key = key;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(key);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // On any other state nothing is read, so the previous tickets and lists stay as they were.
        if (stateCode != 1) {
            return;
        }
        ticketCount = buffer.readInt();
        // Each ticket takes three ints in the order id, image, balance, and they fill the arrays
        // from index 0.
        for (int i = 0; i < ticketCount; i++) {
            ticketIds[i] = buffer.readInt();
            ticketImages[i] = buffer.readInt();
            ticketBalances[i] = buffer.readInt();
        }
        int count = buffer.readInt();
        List<BuffItemData> list = new ArrayList<BuffItemData>();
        for (int i = 0; i < count; i++) {
            BuffItemData item = new BuffItemData();
            item.read(buffer);
            list.add(item);
        }
        // Uses the current key field, so changing key before the reply is parsed files the items
        // under the new tab. An earlier list for the same key is replaced.
        lists.put(key, list);
    }
}
