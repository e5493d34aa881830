/*
 * Parses protocol 22023's reply into header fields, then an int count of item groups, each
 * followed by a list of SubItems in brief layout. The group byte of each item group sends it to
 * activeGroups or doneGroups. Both lists are cleared first, so each reply replaces the previous
 * one, and both are then sorted by state through GroupComparator. The state code is not checked
 * before reading.
 */
package app.net.protocol.detail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GroupReply extends Protocol {

    public String title;
    public byte kind;
    public String owner;
    public String notice;
    public int level;
    public int rank;
    public int itemCount;
    public ArrayList<ItemGroup> activeGroups;
    public ArrayList<ItemGroup> doneGroups;
    public int activeCount;
    public int doneCount;

    public GroupReply() {
        this.activeGroups = new ArrayList();
        this.doneGroups = new ArrayList();
        this.protocolId = 22023;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        this.title = packet.readString();
        this.kind = packet.readByte();
        this.owner = packet.readString();
        this.notice = packet.readString();
        this.level = packet.readInt();
        this.rank = packet.readInt();

        this.itemCount = packet.readInt();
        this.activeGroups.clear();
        this.doneGroups.clear();

        for (int i = 0; i < this.itemCount; ++i) {
            ItemGroup group = new ItemGroup();
            group.count = packet.readInt();
            group.group = packet.readByte();
            group.state = packet.readByte();
            group.name = packet.readString();
            group.startTime = packet.readLong();
            group.endTime = packet.readLong();
            group.kind = packet.readByte();
            group.children = new ArrayList();

            // The group's kind byte doubles as the number of SubItems that follow it.
            for (int j = 0; j < group.kind; j++) {
                SubItem subItem = new SubItem();
                subItem.readBrief(packet);
                group.children.add(subItem);
            }

            // A group byte other than 0 or 1 is still read through, which keeps the buffer
            // position right, but the group lands in neither list.
            switch (group.group) {
                case 0:
                    this.activeGroups.add(group);
                    break;

                case 1:
                    this.doneGroups.add(group);
                    break;
            }
        }

        // Counts are taken after filtering, so together they can be less than itemCount.
        this.activeCount = this.activeGroups.size();
        this.doneCount = this.doneGroups.size();

        Collections.sort(this.activeGroups, new GroupComparator());
        Collections.sort(this.doneGroups, new GroupComparator());
    }

    public class GroupComparator implements Comparator<ItemGroup> {

        public int compare(ItemGroup lhs, ItemGroup rhs) {
            // State 1 maps to key 2 and every other state to its absolute value. For example,
            // states 0, 1, 2 and -3 give keys 0, 2, 2 and 3. Collections.sort is stable, so groups
            // with equal keys keep their wire order.
            int lhsKey = lhs.state == 1 ? 1 + lhs.state : Math.abs(lhs.state);
            int rhsKey = rhs.state == 1 ? 1 + rhs.state : Math.abs(rhs.state);
            return lhsKey - rhsKey;
        }
    }
}
