/*
 * Holds one member record that can be read in three wire layouts, and the reply must call the
 * matching method. All three begin with id, alliance, contribution, online, name, power and level.
 * readBasic then adds kind. readDetailed adds position, join time, kind and, for kind 2, a
 * last-active time. readCompact stops after level. CityDetailResponse uses readDetailed and
 * TroopListResponse uses readCompact.
 */
package app.net.message.config;

import app.net2.buffer.PacketBuffer;

/**
 * 线内队友信息
 * Inline teammate information structure
 */
public class MemberInfo {

    public long memberId;
    public String alliance;
    public int contribution;
    public byte online;
    public String name;
    public int power;
    public int level;
    public byte kind;
    public int x;
    public int y;
    public long lastActive;
    public long joinTime;

    public MemberInfo() {
    }

    /**
     * 从数据包中读取基本信息
     */
    public void readBasic(PacketBuffer buffer) {
        this.memberId = buffer.readLong();
        this.alliance = buffer.readString();
        this.contribution = buffer.readInt();
        this.online = buffer.readByte();
        this.name = buffer.readString();
        this.power = buffer.readInt();
        this.level = buffer.readInt();
        this.kind = buffer.readByte();
    }

    /**
     * 从数据包中读取详细信息
     */
    public void readDetailed(PacketBuffer buffer) {
        this.memberId = buffer.readLong();
        this.alliance = buffer.readString();
        this.contribution = buffer.readInt();
        this.online = buffer.readByte();
        this.name = buffer.readString();
        this.power = buffer.readInt();
        this.level = buffer.readInt();
        this.x = buffer.readInt();
        this.y = buffer.readInt();
        this.joinTime = buffer.readLong();
        this.kind = buffer.readByte();

        // lastActive is read only when kind is 2; for any other kind it keeps its previous value,
        // which is 0 on a new object.
        if (kind == 2) {
            this.lastActive = buffer.readLong();
        }
    }

    /**
     * 从数据包中读取简要信息
     */
    public void readCompact(PacketBuffer buffer) {
        this.memberId = buffer.readLong();
        this.alliance = buffer.readString();
        this.contribution = buffer.readInt();
        this.online = buffer.readByte();
        this.name = buffer.readString();
        this.power = buffer.readInt();
        this.level = buffer.readInt();
    }
}
