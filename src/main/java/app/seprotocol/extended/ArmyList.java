/*
 * Sends sortKey. On a state 1 reply it reads a count and that many items into a new list, which it
 * stores in groups under sortKey; lists for other keys stay.
 */
package app.seprotocol.extended;

import android.util.SparseArray;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop items of the chest tab asked for (7004), kept per tab key.
 */
public class ArmyList extends Protocol {

    /**
     * Used both in the request and to file the reply, so it must not change between sending and
     * parsing.
     */
    public int sortKey;
    public SparseArray<List<BuffItemData>> groups = new SparseArray<List<BuffItemData>>();

    public ArmyList() {
        protocolId = 7004;
    }

    public void setSortKey(int key) {
        sortKey = key;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(sortKey);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        int count = buffer.readInt();
        List<BuffItemData> list = new ArrayList<BuffItemData>();
        for (int i = 0; i < count; i++) {
            BuffItemData item = new BuffItemData();
            item.read(buffer);
            list.add(item);
        }
        // Replaces any list already held for this key.
        groups.put(sortKey, list);
    }
}
