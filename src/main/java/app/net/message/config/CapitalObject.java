package app.net.message.config;

import app.net2.buffer.PacketBuffer;

/**
 * A legion capital on a world map tile: its building, name, level, badge, troop count, icon and
 * the mode its scene opens in.
 */
public class CapitalObject extends MapObject {

    public int buildingId;
    public String name;
    public int level;
    public int badgeId;
    public int count;
    public String image;
    public int mode;

    public CapitalObject(PacketBuffer buffer) {
        super(buffer);
        this.objectType = ObjectType.CAPITIAL;

        this.buildingId = buffer.readInt();
        this.name = buffer.readString();
        this.level = buffer.readInt();
        this.badgeId = buffer.readInt();
        this.count = buffer.readInt();
        this.image = buffer.readString();
        this.mode = buffer.readByte();
    }
}
