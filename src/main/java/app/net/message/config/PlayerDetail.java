/*
 * Decodes the detail record of a player tile after the MapTile base fields. A leading hidden flag
 * of 1 ends the read at once, leaving displayName as "100" and everything else at defaults.
 * Otherwise it reads the profile in a fixed order. The union id and name, the avatar and extraId
 * are each present only when the flag or rank read just before them is 1.
 */
package app.net.message.config;

import app.net2.buffer.PacketBuffer;

/**
 * GUO主详情
 * Faction ruler (player) detail structure
 */
public class PlayerDetail extends MapTile {

    public String nickname;
    public String displayName;
    public long points;
    public String playerName;
    public long playerId;
    public int vipLevel;
    public boolean vip;
    public boolean banned;
    public boolean hasAvatar;
    public String avatar;
    public byte faction;
    public byte rank;
    public int extraId;
    public long expiry;
    public long lastSeen;
    public boolean hasUnion;
    public int unionId;
    public String unionName;
    public boolean hidden;
    public boolean online;

    public PlayerDetail(PacketBuffer buffer) {
        super(buffer);
        this.objectType = ObjectType.PLAYER;

        byte hiddenFlag = buffer.readByte();
        this.hidden = (hiddenFlag == 1);

        // For a hidden player this class reads nothing past the flag byte, so the next record
        // starts right after it.
        if (hidden) {
            this.displayName = "100";
            return;
        }

        this.nickname = buffer.readString();
        this.points = buffer.readLong();
        this.playerName = buffer.readString();
        this.playerId = buffer.readLong();
        this.lastSeen = buffer.readLong();
        this.displayName = buffer.readString();
        this.vipLevel = buffer.readInt();

        byte unionFlag = buffer.readByte();
        this.hasUnion = (unionFlag == 1);

        if (hasUnion) {
            this.unionId = buffer.readInt();
            this.unionName = buffer.readString();
        }

        // These are three separate flag bytes, each true only for the value 1.
        this.online = (buffer.readByte() == 1);
        this.vip = (buffer.readByte() == 1);
        this.banned = (buffer.readByte() == 1);

        byte avatarFlag = buffer.readByte();
        this.hasAvatar = (avatarFlag == 1);

        if (hasAvatar) {
            this.avatar = buffer.readString();
        }

        this.faction = buffer.readByte();
        this.command = buffer.readInt();

        this.rank = buffer.readByte();
        // Rank 1 is the only value that brings extraId; the expiry long follows in every case.
        if (rank == 1) {
            this.extraId = buffer.readInt();
        }

        this.expiry = buffer.readLong();
    }
}
