/*
 * On state code 1, reads protocol 1017's long profile body in a fixed positional order and
 * publishes the player id and level to ServerConfig. Several wire values are stored under two or
 * more field names at once, so those copies always match after a parse. The alias string is
 * present only when hasAlias is 1. Because every read is positional, adding, removing or moving
 * one read shifts every later field.
 */
package app.net.protocol.reply;

import app.net.Protocol;
import app.net.ServerConfig;
import app.net2.buffer.PacketBuffer;

public class ProfileReply extends Protocol {

    public long playerId;
    public String name;
    public int level, experience, vipLevel, headId;
    public String signature;
    public long gold;
    public long diamond;
    public int power, rank;
    public long lastLoginTime;
    public int sex;
    public String guildName;
    public int guildId;
    public String title;
    public int titleId;
    public byte hasAlias;
    public String alias;
    public int areaId;
    public long createTime;
    public String channel;
    public int loginDays, state, type;
    public String remark;
    public String note;
    public int mode, flags, score, maxScore;
    public String label;
    public String description;
    public int stage, step;
    public byte status;
    public long endTime;
    public byte visibleFlag;
    /**
     * Names the pages read some fields under: diamonds is diamond, stamp (influence) power,
     * nick/uid/sign the union's name, id and position text, flag/vip/unionRole the union position
     * id (-1 none, 4 member), avatar the alias.
     */
    public long diamonds;
    public int stamp;
    public String nick;
    public long uid;
    public String sign;
    public int flag, vip, unionRole;
    public String avatar;
    /**
     * The union: badge id (-1 none), join time; score, legion shares, fight promise; the rename
     * item (count held, icon id, name, description) and the flag item (count held, diamond cost,
     * icon id, name, description).
     */
    public int gender;
    public long seq;
    public int expireTime, extraCount, address;
    public int zone, city;
    public String phone, email;
    public int kind, code, subLevel;
    public String itemName, secret;
    /** 0 while the newbie guide's task step is still to be offered. */
    public long tutorialState;

    public ProfileReply() {
        this.protocolId = 1017;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        // On other state codes nothing is read, and ServerConfig is left unchanged.
        if (this.stateCode == 1) {
            // The same value goes to playerId and ServerConfig.playerId.
            ServerConfig.playerId = this.playerId = packet.readLong();
            this.name = packet.readString();
            this.level = packet.readInt();
            this.experience = packet.readInt();
            this.vipLevel = packet.readInt();
            this.headId = packet.readInt();
            this.signature = packet.readString();
            this.gold = packet.readLong();
            // One read fills both diamond and diamonds.
            this.diamonds = this.diamond = packet.readLong();
            // One read fills both power and stamp.
            this.stamp = this.power = packet.readInt();
            this.rank = packet.readInt();
            this.lastLoginTime = packet.readLong();
            this.sex = packet.readInt();
            // One string fills both guildName and nick, and the next int fills guildId and,
            // widened to long, uid.
            this.nick = this.guildName = packet.readString();
            this.uid = this.guildId = packet.readInt();
            this.sign = this.title = packet.readString();
            // One int fills four fields: titleId, flag, vip and unionRole. vipLevel is a separate,
            // earlier read.
            this.flag = this.vip = this.unionRole = this.titleId = packet.readInt();
            this.hasAlias = packet.readByte();
            // When hasAlias is not 1, no alias string is on the wire, and alias and avatar keep
            // their previous values.
            if (this.hasAlias == 1) {
                this.avatar = this.alias = packet.readString();
            }
            this.areaId = packet.readInt();
            // ReportReply uses createTime to count days since creation for limited records.
            this.createTime = packet.readLong();
            this.channel = packet.readString();
            this.state = packet.readInt();
            this.type = packet.readInt();
            this.remark = packet.readString();
            this.note = packet.readString();
            // Wire order differs from declaration order: mode comes before loginDays, and stage
            // before flags.
            this.mode = packet.readInt();
            this.loginDays = packet.readInt();
            this.score = packet.readInt();
            this.maxScore = packet.readInt();
            this.label = packet.readString();
            this.description = packet.readString();
            this.stage = packet.readInt();
            this.flags = packet.readInt();
            this.step = packet.readInt();
            this.status = packet.readByte();
            // ServerConfig.level takes the level read near the start, before the remaining fields
            // are read.
            ServerConfig.level = this.level;
            this.endTime = packet.readLong();
            this.visibleFlag = packet.readByte();
            this.gender = packet.readInt();
            this.seq = packet.readLong();
            this.expireTime = packet.readInt();
            this.extraCount = packet.readInt();
            this.address = packet.readInt();
            this.zone = packet.readInt();
            this.city = packet.readInt();
            this.phone = packet.readString();
            this.email = packet.readString();
            this.kind = packet.readInt();
            this.code = packet.readInt();
            this.subLevel = packet.readInt();
            this.itemName = packet.readString();
            this.secret = packet.readString();
            // tutorialState is the last field, so the whole body must have been consumed in order
            // to reach it.
            this.tutorialState = packet.readLong();
        }
    }
}
