/*
 * Sends one int activity id and parses the reply into an ActivityRank: a header, the ranked
 * entries and the reward groups by rank range. The result is stored under the id read from the
 * reply and replaces any earlier one. Other states leave ranks unchanged. The layout follows
 * 22016, except that entries carry an icon id, and reward items carry a description and a count
 * instead of icon fields.
 */
package app.net.protocol.detail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 22028: the ranking of one alliance ranking activity, sent for the id set by setActivityId.
 * Replies are kept per activity id; an id with no reply yet reads as an empty ranking.
 */
public class TargetRankProtocol extends Protocol {

    public int activityId;
    public HashMap<Integer, ActivityRank> ranks = new HashMap();

    public TargetRankProtocol() {
        this.protocolId = 22028;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            ActivityRank rank = new ActivityRank();
            rank.id = packet.readInt();
            rank.description = packet.readString();
            rank.count = packet.readInt();
            // rankCount bounds the entry loop; count is kept as sent and is not read here.
            rank.rankCount = packet.readInt();
            for (int i = 0; i < rank.rankCount; i++) {
                RankEntry entry = new RankEntry();
                entry.rank = packet.readInt();
                entry.iconId = packet.readInt();
                entry.name = packet.readString();
                entry.score = packet.readLong();
                rank.rankEntries.add(entry);
            }
            // The group count and the rank bounds are single bytes. Per item the order is id,
            // name, description, then count.
            int groupCount = packet.readByte();
            for (int i = 0; i < groupCount; i++) {
                RewardGroup group = new RewardGroup();
                group.rankFrom = packet.readByte();
                group.rankTo = packet.readByte();
                group.itemCount = packet.readByte();
                for (int j = 0; j < group.itemCount; j++) {
                    RewardGroup.RewardItem item = new RewardGroup.RewardItem();
                    item.id = packet.readInt();
                    item.name = packet.readString();
                    item.desc = packet.readString();
                    item.count = packet.readInt();
                    group.items.add(item);
                }
                rank.rewardGroups.add(group);
            }
            // A repeated reply for the same id replaces the whole ranking; entries are never
            // merged.
            this.ranks.put(rank.id, rank);
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeInt(this.activityId);
        return packet;
    }

    public void setActivityId(int activityId) {
        // Only stores the id, which buildRequest writes.
        this.activityId = activityId;
    }

    public ActivityRank getActivityRank(int id) {
        ActivityRank rank = this.ranks.get(id);
        // A miss returns a new empty ranking that is not stored. It has an empty description and
        // no entries or groups.
        return rank != null ? rank : new ActivityRank();
    }

    public static class ActivityRank {
        public int id;
        public String description = "";
        public int count;
        public int rankCount;
        public ArrayList<RankEntry> rankEntries = new ArrayList();
        public ArrayList<RewardGroup> rewardGroups = new ArrayList();
    }

    public static class RankEntry {
        public int rank;
        public int iconId;
        public String name;
        public long score;
    }

    /**
     * The rewards of the ranks rankFrom to rankTo.
     */
    public static class RewardGroup {
        public byte rankFrom;
        public byte rankTo;
        public byte itemCount;
        public ArrayList<RewardItem> items = new ArrayList();

        public static class RewardItem {
            public int id;
            public String name;
            public String desc;
            public int count;
        }
    }
}
