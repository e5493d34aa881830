/*
 * Sends one int activity id and parses the reply into a TaskGroup of TaskEntry targets, each with
 * its reward list. The group is stored under the id read from the reply and replaces any earlier
 * group with that id. A reply with stateCode other than 1 changes nothing. findGroup, getEntry and
 * getItem are one lookup under three names, and DiamondActivityData uses it too.
 */
package app.net.protocol.detail;

import app.net.Protocol;
import app.net.ServerConfig2;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 22017: the targets of one target activity, sent for the id set by setId. Replies are kept per
 * activity id; an id with no reply yet reads as an empty group.
 */
public class ItemCountTable extends Protocol {

    public int id;
    public HashMap<Integer, TaskGroup> groups = new HashMap();

    public ItemCountTable() {
        this.protocolId = 22017;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            TaskGroup group = new TaskGroup();
            group.id = packet.readInt();
            group.description = packet.readString();
            group.count = packet.readByte();
            for (int i = 0; i < group.count; i++) {
                TaskEntry entry = new TaskEntry();
                entry.id = packet.readInt();
                // Each value is stored under both the DiamondActivityItem name and the TaskEntry
                // name, so both pages see the same data. count and rewardCount are kept equal the
                // same way.
                entry.name = entry.label = packet.readString();
                entry.current = entry.progress = packet.readLong();
                entry.target = packet.readLong();
                entry.state = packet.readByte();
                entry.count = entry.rewardCount = packet.readByte();
                for (int j = 0; j < entry.count; j++) {
                    ServerConfig2 reward = new ServerConfig2();
                    reward.name = packet.readString();
                    reward.intro = packet.readString();
                    reward.iconId = packet.readInt();
                    reward.count = packet.readInt();
                    entry.items.add(reward);
                }
                // rewards is the same list as items, not a copy, so anything added through one
                // shows in the other.
                entry.rewards = entry.items;
                group.entries.add(entry);
                // The same entry object goes into both lists, so a change to an entry is seen
                // through either list.
                group.items.add(entry);
            }
            this.groups.put(group.id, group);
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeInt(this.id);
        return packet;
    }

    public void setId(int id) {
        this.id = id;
    }

    public TaskGroup findGroup(int id) {
        TaskGroup group = this.groups.get(id);
        // A miss yields a new empty group that is not put in the map: its description is empty,
        // count is 0 and both lists are empty.
        return group != null ? group : new TaskGroup();
    }

    public TaskGroup getEntry(int id) {
        return findGroup(id);
    }

    public TaskGroup getItem(int id) {
        return findGroup(id);
    }

    /**
     * One activity's targets; entries and items hold the same objects.
     */
    public static class TaskGroup {
        public int id;
        public String description = "";
        public byte count;
        public ArrayList<TaskEntry> entries = new ArrayList();
        public ArrayList<DiamondActivityItem> items = new ArrayList();
    }

    /**
     * A target as the alliance-war task page names its fields.
     */
    public static class TaskEntry extends DiamondActivityItem {
        public String label;
        public long progress;
        public byte rewardCount;
        public ArrayList<ServerConfig2> rewards;
    }
}
