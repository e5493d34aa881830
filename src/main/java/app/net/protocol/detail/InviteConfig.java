package app.net.protocol.detail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The invitation activity (22019): the player's own code and invite count, the rewards for
 * accepting an invitation, and the reward groups for invited players.
 */
public class InviteConfig extends Protocol {
    public byte acceptState;
    public String codeDesc;
    public String inviteCode;
    public int invitedCount;
    public int inviteLimit;
    public int rewardCount;
    public ArrayList<SubItem> rewards = new ArrayList<SubItem>();
    public int groupCount;
    public ArrayList<ItemGroup> groups = new ArrayList<ItemGroup>();

    public InviteConfig() {
        this.protocolId = 22019;
    }

    /**
     * Layout: byte acceptState, string codeDesc, string inviteCode, int invitedCount, int
     * inviteLimit, int rewardCount and the rewards (brief SubItem layout), int groupCount, then per
     * group int count, byte state, string name, long startTime, long endTime, byte kind and kind
     * children (brief SubItem layout).
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.acceptState = packet.readByte();
            this.codeDesc = packet.readString();
            this.inviteCode = packet.readString();
            this.invitedCount = packet.readInt();
            this.inviteLimit = packet.readInt();
            this.rewardCount = packet.readInt();
            this.rewards.clear();
            for (int i = 0; i < this.rewardCount; i++) {
                SubItem item = new SubItem();
                item.readBrief(packet);
                this.rewards.add(item);
            }
            this.groupCount = packet.readInt();
            this.groups.clear();
            for (int i = 0; i < this.groupCount; i++) {
                ItemGroup group = new ItemGroup();
                group.count = packet.readInt();
                group.state = packet.readByte();
                group.name = packet.readString();
                group.startTime = packet.readLong();
                group.endTime = packet.readLong();
                group.kind = packet.readByte();
                group.children = new ArrayList<SubItem>();
                for (int j = 0; j < group.kind; j++) {
                    SubItem item = new SubItem();
                    item.readBrief(packet);
                    group.children.add(item);
                }
                this.groups.add(group);
            }
        }
    }

    /**
     * Unclaimed groups (state 0) first; equal states keep their order.
     */
    public class StateComparator implements Comparator<ItemGroup> {
        @Override
        public int compare(ItemGroup first, ItemGroup second) {
            return first.state - second.state;
        }
    }
}
