/*
 * Holds one player's profile, decoded from a buffer by read; it sets no protocol id and is filled
 * only through read.
 */
package app.protocol.packet;

import app.net2.buffer.PacketBuffer;

public class PlayerProfile {
    public long userId;
    public String name;
    public int position;
    public int iconId;
    public byte tier;
    public int rank;
    public String guildName;
    public byte online;
    public int attackBonus;
    public int knowledgeBonus;
    public int logisticsBonus;
    public byte flags;
    public int militaryBonus;
    public int winCount;
    public int defenceBonus;
    public int gold;
    public String suitEffect;
    public String avatarUrl;
    /**
     * Reads strictly in wire order, which differs from the field declaration order. The five
     * bonuses come as attack, defence, military, knowledge and logistics, and gold and rank come
     * before guildName. Moving or removing a line shifts every later field, and tier, online and
     * flags must stay single-byte reads.
     */
    public void read(PacketBuffer buffer, int socketId) {
        userId = buffer.readLong();
        name = buffer.readString();
        position = buffer.readInt();
        iconId = buffer.readInt();
        tier = buffer.readByte();
        attackBonus = buffer.readInt();
        defenceBonus = buffer.readInt();
        militaryBonus = buffer.readInt();
        knowledgeBonus = buffer.readInt();
        logisticsBonus = buffer.readInt();
        gold = buffer.readInt();
        rank = buffer.readInt();
        guildName = buffer.readString();
        online = buffer.readByte();
        flags = buffer.readByte();
        winCount = buffer.readInt();
        suitEffect = buffer.readString();
        avatarUrl = buffer.readString();
    }
}
