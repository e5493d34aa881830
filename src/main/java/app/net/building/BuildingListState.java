package app.net.building;

import app.core.MessageDispatcher;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * 26001 push: menu events (an int count, then each type and level). Each is kept by type, its
 * level in states, currentId is the type of the last one, and each goes to MessageDispatcher.
 */
public class BuildingListState extends Protocol {
    public SparseArray<BuildingInfo> buildings = new SparseArray<BuildingInfo>();
    public SparseIntArray states = new SparseIntArray();
    public int currentId;

    public BuildingListState() {
        this.protocolId = 26001;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        int count = packet.readInt();
        for (int i = 0; i < count; i++) {
            BuildingInfo info = new BuildingInfo();
            info.type = packet.readInt();
            info.level = packet.readInt();
            buildings.put(info.type, info);
            states.put(info.type, info.level);
            currentId = info.type;
            MessageDispatcher.getInstance().enqueue(info);
        }
    }
}
