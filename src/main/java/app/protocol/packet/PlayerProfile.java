package app.protocol.packet;

import app.net2.buffer.PacketBuffer;

/**
 * Plain record filled from a buffer. It does not extend Protocol and has no request side.
 */
public class PlayerProfile {
    public long userId;
    public String nickname;
    public int level;
    public int vipLevel;
    public byte gender;
    public int rank;
    public String guildName;
    public byte online;
    public int exp;
    public int streak;
    public int lossCount;
    public byte flags;
    public int coins;
    public int winCount;
    public int power;
    public int gold;
    public String signature;
    public String avatarUrl;
    public void read(PacketBuffer buffer, int socketId) {
        // The wire order differs from the field declaration order. Keep this sequence exactly as
        // the sender writes it, because every read advances the buffer.
        userId = buffer.readLong();
        nickname = buffer.readString();
        level = buffer.readInt();
        vipLevel = buffer.readInt();
        gender = buffer.readByte();
        exp = buffer.readInt();
        power = buffer.readInt();
        coins = buffer.readInt();
        streak = buffer.readInt();
        lossCount = buffer.readInt();
        gold = buffer.readInt();
        rank = buffer.readInt();
        guildName = buffer.readString();
        online = buffer.readByte();
        flags = buffer.readByte();
        winCount = buffer.readInt();
        signature = buffer.readString();
        avatarUrl = buffer.readString();
    }
}
