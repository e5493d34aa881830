/*
 * Decodes a player entry of the map-object list after the MapObject base fields. The record
 * differs from PlayerDetail and uses an int player id. A hidden flag of 1 stops the read with
 * displayName "100". Otherwise profile fields follow, with titleId and title present only when the
 * title flag is 1.
 */
package app.net.message.config;

import app.net2.buffer.PacketBuffer;

/**
 * GUO主
 * Faction ruler (player object) data structure
 */
public class PlayerObject extends MapObject {

    public String nickname;
    public String displayName;
    public long points;
    public boolean vip;
    public boolean banned;
    public boolean online;
    public String alliance;
    public String title;
    public byte faction;
    public int rank;
    public String avatar;
    public int playerId;
    public boolean hidden;
    public int power;
    public boolean hasTitle;
    public int titleId;
    public String signature;

    public PlayerObject(PacketBuffer buffer) {
        super(buffer);
        this.objectType = ObjectType.PLAYER;

        byte hiddenFlag = buffer.readByte();
        this.hidden = (hiddenFlag == 1);

        if (hidden) {
            this.displayName = "100";
            return;
        }

        this.playerId = buffer.readInt();
        this.nickname = buffer.readString();
        this.alliance = buffer.readString();
        this.displayName = buffer.readString();
        this.power = buffer.readInt();
        this.points = buffer.readLong();
        // online, vip and banned are one byte each, true only for the value 1.
        this.online = (buffer.readByte() == 1);
        this.vip = (buffer.readByte() == 1);
        this.banned = (buffer.readByte() == 1);

        byte titleFlag = buffer.readByte();
        this.hasTitle = (titleFlag == 1);

        if (hasTitle) {
            this.titleId = buffer.readInt();
            this.title = buffer.readString();
        }

        // Unlike PlayerDetail, rank here is a full int read before faction.
        this.rank = buffer.readInt();
        this.faction = buffer.readByte();
        this.avatar = buffer.readString();
        this.signature = buffer.readString();
    }
}
