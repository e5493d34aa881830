/*
 * Sends an int id and, when stateCode is 1, decodes a city reply. The reply holds ten long values,
 * then three counted lists: effects of Reward, slots of Member, and groups that each carry their
 * own counted Member list. Each successful parse clears the three list objects and refills them in
 * place, so references a caller already holds see the new content. Group and Reward turn their
 * kind or type codes into string resources, and Group fetches its text through
 * GameActivity.instance.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class CityDetail extends Protocol {
    public long startTime;
    public long endTime;
    public long cost;
    public long reward;
    public long x;
    public long y;
    public long level;
    public long durationMs;
    public long power;
    public long score;
    public ArrayList<Reward> effects = new ArrayList<Reward>();
    public ArrayList<Member> slots = new ArrayList<Member>();
    public ArrayList<Group> groups = new ArrayList<Group>();
    public int id;

    public CityDetail() {
        this.protocolId = 14013;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (this.stateCode == 1) {
            // The reply has no field tags, so these ten longs must be read in exactly this order;
            // any reordering would assign values to the wrong fields.
            this.startTime = buffer.readLong();
            this.endTime = buffer.readLong();
            this.cost = buffer.readLong();
            this.reward = buffer.readLong();
            this.x = buffer.readLong();
            this.y = buffer.readLong();
            this.level = buffer.readLong();
            this.durationMs = buffer.readLong();
            this.power = buffer.readLong();
            this.score = buffer.readLong();
            int effectCount = buffer.readInt();
            // Cleared rather than replaced so the same list object survives across parses; a count
            // of 0 leaves it empty.
            this.effects.clear();
            for (int i = 0; i < effectCount; i++) {
                Reward reward = new Reward();
                reward.id = buffer.readLong();
                reward.name = buffer.readString();
                reward.amount = buffer.readInt();
                reward.level = buffer.readInt();
                reward.quality = buffer.readInt();
                reward.type = buffer.readInt();
                reward.slot = buffer.readInt();
                reward.x = buffer.readInt();
                reward.y = buffer.readInt();
                reward.count = buffer.readInt();
                this.effects.add(reward);
            }
            int slotCount = buffer.readInt();
            this.slots.clear();
            for (int i = 0; i < slotCount; i++) {
                Member member = new Member();
                member.id = buffer.readInt();
                member.count = buffer.readInt();
                this.slots.add(member);
            }
            int groupCount = buffer.readInt();
            this.groups.clear();
            for (int i = 0; i < groupCount; i++) {
                Group group = new Group();
                group.id = buffer.readInt();
                group.name = buffer.readString();
                // kind is a single byte on the wire, unlike the int fields around it, so it must
                // be read with readByte to keep the stream aligned.
                group.kind = buffer.readByte();
                group.rank = buffer.readInt();
                group.level = buffer.readInt();
                group.icon = buffer.readString();
                group.desc = buffer.readString();
                int memberCount = buffer.readInt();
                // Group members need no clearing because each Group is new and its constructor
                // starts it with an empty list.
                for (int j = 0; j < memberCount; j++) {
                    Member member = new Member();
                    member.id = buffer.readInt();
                    member.count = buffer.readInt();
                    group.members.add(member);
                }
                this.groups.add(group);
            }
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // id is 0 unless setId was called first.
        buffer.writeInt(this.id);
        return buffer;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Inner, non-static class, so each instance belongs to an enclosing CityDetail; parseResponse
     * creates them from inside one.
     */
    public class Member {
        public int count;
        public int id;
    }

    public class Group {
        public int rank;
        public int id;
        public String name;
        public byte kind;
        public int level;
        public String desc;
        public String icon;
        public ArrayList<Member> members;

        public Group() {
            this.members = new ArrayList<Member>();
        }

        /**
         * Kind 0 maps to one resource string and every other kind maps to a second one; the lookup
         * needs GameActivity.instance to be set.
         */
        public String getLabel() {
            return this.kind == 0 ? GameActivity.instance.getString(R.string.V24S2006) : GameActivity.instance.getString(R.string.S10265);
        }
    }

    public class Reward {
        public int quality;
        public long id;
        public int type;
        public int amount;
        public int count;
        public String name;
        public int level;
        public int slot;
        public int x;
        public int y;

        /**
         * Returns a string resource id, not text. Types 1 through 6 each map to their own id, and
         * any other type, including 0 or a negative value, falls back to the default set at the
         * start.
         */
        public int getTypeLabel() {
            int res = R.string.S10268;
            switch (this.type) {
                case 1: {
                    res = R.string.V24S09824;
                    break;
                }
                case 2: {
                    res = R.string.V24S09825;
                    break;
                }
                case 3: {
                    res = R.string.V24S09826;
                    break;
                }
                case 4: {
                    res = R.string.V24S09827;
                    break;
                }
                case 5: {
                    res = R.string.V24S09828;
                    break;
                }
                case 6: {
                    res = R.string.V24S09829;
                    break;
                }
            }
            return res;
        }
    }
}
