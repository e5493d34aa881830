/*
 * Decodes an empty tile in the map-object list after the MapObject base fields.
 */
package app.net.message.config;

import app.net2.buffer.PacketBuffer;

/**
 * 空地信息
 * Empty space information structure
 */
public class SpaceObject extends MapObject {

    public byte kind;
    public int spaceId;
    public boolean hasOwner;
    public String ownerName;
    public boolean locked;
    public int slotCount;

    public SpaceObject(PacketBuffer buffer) {
        super(buffer);
        this.objectType = ObjectType.SPACE;

        this.kind = buffer.readByte();
        this.spaceId = buffer.readInt();

        byte ownerFlag = buffer.readByte();
        // Here a tile counts as owned only when the flag is 2, unlike the value 1 used elsewhere.
        // slotCount defaults to 1 and is replaced by the wire value only for owned tiles.
        this.hasOwner = (ownerFlag == 2);

        this.slotCount = 1;
        if (hasOwner) {
            byte lockFlag = buffer.readByte();
            this.locked = (lockFlag == 1);
            this.slotCount = buffer.readInt();
            this.ownerName = buffer.readString();
        }
    }
}
