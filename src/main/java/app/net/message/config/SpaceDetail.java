/*
 * Decodes the detail record of an empty tile after the MapTile base fields. It reads kind, seed,
 * position and flags, then an owner block present only when its flag is 1, and finally the command
 * int.
 */
package app.net.message.config;

import app.net2.buffer.PacketBuffer;

/**
 * 空地详情
 * Empty space detail structure
 */
public class SpaceDetail extends MapTile {

    public byte kind;
    public long seed;
    public int posX;
    public int posY;
    public byte flags;
    public boolean hasOwner;
    public String ownerName;
    public String ownerAlliance;
    public long ownerId;
    public long expireAt;
    public int ownerUnionId;
    public String title;
    public int count;
    public String note;
    public byte extra;

    public SpaceDetail(PacketBuffer buffer) {
        super(buffer);
        this.objectType = ObjectType.SPACE;

        this.kind = buffer.readByte();
        this.seed = buffer.readLong();
        this.posX = buffer.readInt();
        this.posY = buffer.readInt();
        this.flags = buffer.readByte();

        byte ownerFlag = buffer.readByte();
        this.hasOwner = (ownerFlag == 1);

        // Without an owner, the nine owner fields stay null or 0, and command follows the flag
        // byte directly.
        if (hasOwner) {
            this.ownerName = buffer.readString();
            this.ownerAlliance = buffer.readString();
            this.ownerId = buffer.readLong();
            this.expireAt = buffer.readLong();
            this.ownerUnionId = buffer.readInt();
            this.title = buffer.readString();
            this.count = buffer.readInt();
            this.note = buffer.readString();
            this.extra = buffer.readByte();
        }

        this.command = buffer.readInt();
    }
}
