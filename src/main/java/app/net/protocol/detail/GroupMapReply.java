/*
 * Sends protocol 22027 with an int id and parses one group info per reply: a name, then a
 * byte-counted list of groups. Each group has a byte-counted list of ServerConfig2 items and a
 * start and end time, and the info's own id comes last. Parsed infos collect in the groups map
 * keyed by that id, so a later reply with the same id replaces the earlier one. getGroup reads
 * from that map and falls back to an empty placeholder.
 */
package app.net.protocol.detail;

import app.net.Protocol;
import app.net.ServerConfig2;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupMapReply extends Protocol {

    public HashMap<Integer, GroupInfo> groups;
    public int id;

    public GroupMapReply() {
        this.groups = new HashMap();
        this.protocolId = 22027;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {

        GroupInfo groupInfo = new GroupInfo();
        groupInfo.name = packet.readString();

        // The count is a signed byte, so values from 128 up read as negative and the loop then
        // reads no groups.
        groupInfo.groupCount = packet.readByte();
        for (int i = 0; i < groupInfo.groupCount; ++i) {

            Group group = new Group();
            group.id = packet.readInt();
            group.name = packet.readString();

            group.itemCount = packet.readByte();
            group.items = new ArrayList();

            for (int j = 0; j < group.itemCount; ++j) {

                // Each item is name, intro, iconId, count, in this order.
                ServerConfig2 reward = new ServerConfig2();
                // The four reads must keep this order to stay aligned with the buffer.
                reward.name = packet.readString();
                reward.intro = packet.readString();
                reward.iconId = packet.readInt();
                reward.count = packet.readInt();

                group.items.add(reward);
            }

            group.startTime = packet.readLong();
            group.endTime = packet.readLong();

            groupInfo.groups.add(group);
        }

        // The id follows all groups, so the map key is known only after the whole body has been
        // read.
        groupInfo.id = packet.readInt();

        if (this.groups.containsKey(groupInfo.id)) {
            this.groups.remove(groupInfo.id);
        }
        this.groups.put(groupInfo.id, groupInfo);
    }

    @Override
    public PacketBuffer buildRequest() {

        PacketBuffer packet = super.buildRequest();
        packet.writeInt(this.id);
        return packet;
    }

    public GroupInfo getGroup(int id) {

        // On a miss it returns a new info with id 0, an empty name, count 0 and an empty groups
        // list. That info is not put into the map, so each miss yields a fresh object.
        if (this.groups.containsKey(id)) {
            return this.groups.get(id);
        }

        GroupInfo info = new GroupInfo();
        info.id = 0;
        info.groupCount = 0;
        info.name = "";
        return info;
    }

    public void setId(int id) {
        this.id = id;
    }

    public class GroupInfo {
        public int id;
        public String name;
        public byte groupCount;
        public ArrayList<Group> groups = new ArrayList();
    }

    public class Group {
        public int id;
        public String name;
        public byte itemCount;
        public ArrayList<ServerConfig2> items;
        public long startTime;
        public long endTime;
    }

}
