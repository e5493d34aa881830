/*
 * Loads the limited-buy shop tabs (7009): an int count, then an int id and a string name for each
 * tab.
 */
package app.seprotocol.extended;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Tabs of the limited-buy shop (7009).
 */
public class TroopList extends Protocol {

    public int size;
    public ArrayList<TroopEntry> troops = new ArrayList<TroopEntry>();

    public TroopList() {
        protocolId = 7009;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        size = buffer.readInt();
        // The entries go into a new list that is assigned only after all are read. On a non-1
        // state, size and troops keep their previous values.
        ArrayList<TroopEntry> list = new ArrayList<TroopEntry>();
        for (int i = 0; i < size; i++) {
            TroopEntry entry = new TroopEntry();
            entry.id = buffer.readInt();
            entry.name = buffer.readString();
            list.add(entry);
        }
        troops = list;
    }
}
