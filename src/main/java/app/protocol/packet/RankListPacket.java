/*
 * Sends a season and, on a stateCode 1 reply, reads a count followed by that many rank records
 * into a freshly created list.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class RankListPacket extends Protocol {
    public long season;
    public int count;
    public ArrayList<Rank> ranks;

    public RankListPacket() {
        super();
        protocolId = 11042;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.season);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.count = buffer.readInt();
            this.ranks = new ArrayList<>();
            int i = 0;
            while (i < this.count) {
                Rank rank = new Rank();
                // Each record is rank, score, name, uid in this order, so a count of 2 means two
                // such records back to back. The inner class has a field also named rank, which is
                // why it is read here as rank.rank.
                rank.rank = buffer.readInt();
                rank.score = buffer.readInt();
                rank.name = buffer.readString();
                rank.uid = buffer.readLong();
                this.ranks.add(rank);
                ++i;
            }
        }
    }

    public void setSeason(long season) {
        this.season = season;
    }

    public class Rank {
        public int rank;
        public int score;
        public String name;
        public long uid;

        public Rank() {
        }
    }
}
