/*
 * Sends one int activity id and parses the reply into a RankPage: a header, the ranked players and
 * the reward tiers. The page is stored under the id read from the reply, replacing any earlier
 * page for that id. Other states leave pages unchanged. getPage returns the stored page, or a
 * fresh empty one that is not kept.
 */
package app.net.protocol.detail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 22016: the ranking of one ranking activity, sent for the id set by setTargetId. Replies are
 * kept per activity id; an id with no reply yet reads as an empty page. myRank -1: not ranked.
 */
public class TargetRankData extends Protocol {

    public int targetId;
    public HashMap<Integer, RankPage> pages = new HashMap();

    public TargetRankData() {
        this.protocolId = 22016;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            RankPage page = new RankPage();
            page.id = packet.readInt();
            page.description = packet.readString();
            // Only totalCount bounds the entry loop; count is kept as sent.
            page.count = packet.readInt();
            page.myRank = packet.readInt();
            page.totalCount = packet.readInt();
            // Entries keep the order of the reply. Each rank is read from its entry rather than
            // derived from the entry's position.
            for (int i = 0; i < page.totalCount; i++) {
                RankEntry entry = new RankEntry();
                entry.rank = packet.readInt();
                entry.headId = packet.readInt();
                entry.name = packet.readString();
                entry.score = packet.readLong();
                page.rankEntries.add(entry);
            }
            // The tier count and the rank bounds are single bytes. Each tier reads its bounds,
            // then its item count, then per item the id, name, icon id and icon URL.
            int tierCount = packet.readByte();
            for (int i = 0; i < tierCount; i++) {
                RewardTier tier = new RewardTier();
                tier.startRank = packet.readByte();
                tier.endRank = packet.readByte();
                tier.itemCount = packet.readByte();
                for (int j = 0; j < tier.itemCount; j++) {
                    RewardTier.RewardItem item = new RewardTier.RewardItem();
                    item.itemId = packet.readInt();
                    item.name = packet.readString();
                    item.iconId = packet.readInt();
                    item.iconUrl = packet.readString();
                    tier.items.add(item);
                }
                page.rewardTiers.add(tier);
            }
            this.pages.put(page.id, page);
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        // The id comes from setTargetId. The page id in the reply decides where the result is
        // stored.
        packet.writeInt(this.targetId);
        return packet;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public RankPage getPage(int id) {
        RankPage page = this.pages.get(id);
        // The empty page carries myRank -1, an empty description and no entries or tiers, so a
        // page shown before any reply reads as not ranked.
        return page != null ? page : new RankPage();
    }

    public static class RankPage {
        public int id;
        public String description = "";
        public int count;
        public int myRank = -1;
        public int totalCount;
        public ArrayList<RankEntry> rankEntries = new ArrayList();
        public ArrayList<RewardTier> rewardTiers = new ArrayList();
    }

    public static class RankEntry {
        public int rank;
        public int headId;
        public String name;
        public long score;
    }

    /**
     * The rewards of the ranks startRank to endRank.
     */
    public static class RewardTier {
        public byte startRank;
        public byte endRank;
        public byte itemCount;
        public ArrayList<RewardItem> items = new ArrayList();

        public static class RewardItem {
            public int itemId;
            public String name;
            public int iconId;
            public String iconUrl;
        }
    }
}
