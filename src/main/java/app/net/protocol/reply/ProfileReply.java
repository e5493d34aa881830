package app.net.protocol.reply;

import app.net.Protocol;
import app.net.ServerConfig;
import app.net2.buffer.PacketBuffer;

/**
 * Fields are read only when stateCode is 1, in wire order, which differs from declaration order
 * (loginDays comes after mode, flags after stage).
 */
public class ProfileReply extends Protocol {

    public long serverTime;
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

    public ProfileReply() {
        this.retryCount = 1017;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            // The same value goes to serverTime and ServerConfig.timeOffset.
            ServerConfig.timeOffset = this.serverTime = packet.readLong();
            this.name = packet.readString();
            this.level = packet.readInt();
            this.experience = packet.readInt();
            this.vipLevel = packet.readInt();
            this.headId = packet.readInt();
            this.signature = packet.readString();
            this.gold = packet.readLong();
            this.diamond = packet.readLong();
            this.power = packet.readInt();
            this.rank = packet.readInt();
            this.lastLoginTime = packet.readLong();
            this.sex = packet.readInt();
            this.guildName = packet.readString();
            this.guildId = packet.readInt();
            this.title = packet.readString();
            this.titleId = packet.readInt();
            // alias is on the wire only when hasAlias is 1; otherwise nothing is read and alias
            // keeps its earlier value.
            this.hasAlias = packet.readByte();
            if (this.hasAlias == 1) {
                this.alias = packet.readString();
            }
            this.areaId = packet.readInt();
            this.createTime = packet.readLong();
            this.channel = packet.readString();
            this.state = packet.readInt();
            this.type = packet.readInt();
            this.remark = packet.readString();
            this.note = packet.readString();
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
            // Publishes the level from this reply to ServerConfig before the last two fields are
            // read.
            ServerConfig.level = this.level;
            this.endTime = packet.readLong();
            this.visibleFlag = packet.readByte();
        }
    }
}
