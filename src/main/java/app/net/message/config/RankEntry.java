/*
 * Holds one ranking row, read by readFrom as rank, score, name, guild, sortKey and level.
 * RankListResponse orders the rows by sortKey.
 */
package app.net.message.config;

import app.net2.buffer.PacketBuffer;

/**
 * 排名条目
 * Rank entry data structure
 */
public class RankEntry {

    public int rank;
    public int score;
    public String name;
    public String guild;
    public int sortKey;
    public int level;

    /**
     * 从数据包中读取
     */
    public void readFrom(PacketBuffer buffer) {
        this.rank = buffer.readInt();
        this.score = buffer.readInt();
        this.name = buffer.readString();
        this.guild = buffer.readString();
        this.sortKey = buffer.readInt();
        this.level = buffer.readInt();
    }
}
