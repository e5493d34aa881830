/*
 * Decodes a counted list of PairData records into a SparseArray keyed by each record's id, then
 * passes the map to ProtocolRegistry.setUnitTypes.
 */
package app.net.packet.map;

import android.util.SparseArray;

import app.net.Protocol;
import app.net.ProtocolRegistry;
import app.net2.buffer.PacketBuffer;

public class MapListResponse extends Protocol {
    public int count;
    public final Object lock = new Object();

    public MapListResponse() {
        this.protocolId = 17011;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // Parsing holds lock, so two parses on the same object cannot interleave; other code may
        // synchronize on the same public lock.
        synchronized (this.lock) {
            if (this.stateCode == 1) {
                this.count = buffer.readInt();
                SparseArray<PairData> map = new SparseArray<>(this.count);
                for (int i = 0; i < this.count; i++) {
                    PairData data = new PairData();
                    data.decode(buffer);
                    // If two records share an id, the later one replaces the earlier in the
                    // SparseArray.
                    map.put(data.id, data);
                }
                ProtocolRegistry.setUnitTypes(map);
            }
        }
    }
}
