/*
 * Copies a map of ids to TreasureItem counts into two parallel int arrays, then sends them with a
 * timestamp under protocol 5058.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net.message.reply.TreasureItem;
import app.net2.buffer.PacketBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PairMapPacket extends Protocol {

    public long timestamp;
    public int[] keys;
    public int[] values;

    public PairMapPacket() {
        this.protocolId = 5058;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    @Override
    public PacketBuffer buildRequest() {
        // fillFrom must run first, because keys and values stay null until then. The layout is the
        // long timestamp, an int pair count, then key and value ints alternating; for example {3:
        // count 5} gives time, 1, 3, 5.
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.timestamp);
        int count = this.keys.length;
        buffer.writeInt(count);

        for (int i = 0; i < count; i++) {
            buffer.writeInt(this.keys[i]);
            buffer.writeInt(this.values[i]);
        }

        return buffer;
    }

    public void fillFrom(long time, HashMap<Integer, TreasureItem> map) {
        this.timestamp = time;
        int size = map.size();
        this.keys = new int[size];
        this.values = new int[size];
        Iterator<Map.Entry<Integer, TreasureItem>> iterator = map.entrySet().iterator();

        // Pairs follow the map's iteration order, which for a HashMap is not sorted by key.
        for (int i = 0; i < size; i++) {
            Map.Entry<Integer, TreasureItem> entry = iterator.next();
            this.keys[i] = entry.getKey().intValue();
            this.values[i] = entry.getValue().count;
        }

    }
}
