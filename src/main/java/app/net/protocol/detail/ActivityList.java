/*
 * Reads the group list of the activity centre: a byte count, then an int id and a string name per
 * group. Every successful reply first clears both the group list and the per-group map, so nothing
 * from an earlier reply survives.
 */
package app.net.protocol.detail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 22031: the activity centre's groups. Each group gets an empty activity list that
 * ActivityListHandler fills from the 22001 records.
 */
public class ActivityList extends Protocol {

    public int groupCount;
    public ArrayList<ActivityGroup> groups = new ArrayList();
    public HashMap<Integer, ArrayList<ItemInfo>> activitiesByGroup = new HashMap();

    public ActivityList() {
        this.protocolId = 22031;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.groups.clear();
            this.activitiesByGroup.clear();
            this.groupCount = packet.readByte();
            for (int i = 0; i < this.groupCount; i++) {
                ActivityGroup group = new ActivityGroup();
                group.id = packet.readInt();
                group.name = packet.readString();
                this.groups.add(group);
                // A repeated group id replaces its map entry with a fresh empty list, while both
                // groups stay in groups.
                this.activitiesByGroup.put(group.id, new ArrayList());
            }
        }
    }
}
