/*
 * Decodes a list of guilds from a reply with stateCode 1, each guild holding a nested list of
 * roles followed by a nested list of members, and lets callers look a guild up by id. Decoding is
 * purely sequential: every count is read just before the records it covers, so the field order in
 * these loops must match the wire exactly. No request fields are added beyond the inherited
 * buildRequest.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class GuildListPacket extends Protocol {
    public int count;
    public ArrayList<Guild> guilds;

    public GuildListPacket() {
        super();
        protocolId = 11045;
    }

    /**
     * Scans linearly and returns the first guild whose guildId matches; returns null when no reply
     * has been parsed yet, leaving guilds null, or when no id matches.
     */
    public Guild findGuild(int guildId) {
        if (this.guilds == null) {
            return null;
        }
        int i = 0;
        while (i < this.guilds.size()) {
            if (this.guilds.get(i).guildId == guildId) {
                return this.guilds.get(i);
            }
            ++i;
        }
        return null;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.count = buffer.readInt();
            // A fresh list is made for each reply, so a second parse replaces the list rather than
            // appending to it; a count of zero or less yields an empty list.
            this.guilds = new ArrayList<Guild>();
            int i = 0;
            while (i < this.count) {
                Guild guild = new Guild();
                guild.guildId = buffer.readInt();
                guild.guildName = buffer.readString();
                guild.leader = buffer.readString();
                // roleCount is the number of GuildRole records that follow. Each record is
                // roleId, roleName, roleDesc, power, maxCount, cost.
                guild.roleCount = buffer.readInt();
                guild.roles = new ArrayList<GuildRole>();
                int j = 0;
                while (j < guild.roleCount) {
                    GuildRole role = new GuildRole();
                    role.roleId = buffer.readInt();
                    role.roleName = buffer.readString();
                    role.roleDesc = buffer.readString();
                    role.power = buffer.readInt();
                    role.maxCount = buffer.readInt();
                    role.cost = buffer.readInt();
                    guild.roles.add(role);
                    ++j;
                }
                // memberCount is the number of GuildMember records that follow. Each record is uid,
                // level, nick, contribution.
                guild.memberCount = buffer.readInt();
                guild.members = new ArrayList<GuildMember>();
                int k = 0;
                while (k < guild.memberCount) {
                    GuildMember member = new GuildMember();
                    member.uid = buffer.readLong();
                    member.level = buffer.readInt();
                    member.nick = buffer.readString();
                    member.contribution = buffer.readInt();
                    guild.members.add(member);
                    ++k;
                }
                this.guilds.add(guild);
                ++i;
            }
        }
    }

    /**
     * These are inner, non-static classes, so code outside this class creates them as packet.new
     * GuildMember() on an existing GuildListPacket.
     */
    public class GuildMember {
        public long uid;
        public int level;
        public String nick;
        public int contribution;

        public GuildMember() {
        }
    }

    public class GuildRole {
        public int roleId;
        public String roleName;
        public String roleDesc;
        public int power;
        public int maxCount;
        public int cost;

        public GuildRole() {
        }
    }

    public class Guild {
        public int guildId;
        public String guildName;
        public String leader;
        /**
         * Copied from the wire and used as the loop bound; it is not recomputed from roles.size(),
         * so the two agree only as parsed.
         */
        public int roleCount;
        public ArrayList<GuildRole> roles;
        public int memberCount;
        public ArrayList<GuildMember> members;

        public Guild() {
        }
    }
}
