/*
 * Decodes the detail reply for a field tile, reading right after the MapTile base fields in a
 * strict order. After the fixed header come an optional shield block, a counted item list, a
 * timing block present only in mode 2, and an optional building block. Each optional block is
 * gated by a flag read just before it, so skipping or reordering any read shifts every later
 * value. When the tile is shielded, the shield data is also appended to items as one Item marked
 * fromExtra.
 */
package app.net.message.config;

import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * 农场详情
 * Farm/field detail structure
 */
public class FieldDetail extends MapTile {

    public String name;
    public String alias;
    public byte type;
    public String owner;
    public int troops;
    public byte stance;
    public double ratio;
    public int shieldId;
    public int shieldLevel;
    public boolean shielded;
    public ArrayList<Item> items;
    public int ownerId;
    public int power;
    public int posX;
    public int posY;
    public int shieldTreasureId;
    public String shieldOwner;
    public String shieldName;
    public int itemCount;
    public byte mode;
    public int cooldown;
    public int speed;
    public long expiry;
    public boolean hasBuilding;
    public String buildingName;
    public String buildingOwner;
    public long buildingOwnerId;
    public long buildingEnd;
    public int buildingUnionId;
    public String buildingImage;
    public int buildingValue;
    public String buildingNote;

    /**
     * Non-static inner class, so each Item is created through a FieldDetail instance, as the
     * constructor does with new Item().
     */
    public class Item {
        public int id;
        public String name;
        public String icon;
        public int count;
        public int level;
        public int value;
        public boolean fromExtra;
    }

    public FieldDetail(PacketBuffer buffer) {
        super(buffer);
        // The base constructor runs first, so this assignment fixes the type for every
        // FieldDetail.
        this.objectType = ObjectType.FIELDD;

        this.name = buffer.readString();
        this.alias = buffer.readString();
        this.type = buffer.readByte();
        this.ownerId = buffer.readInt();
        this.owner = buffer.readString();
        this.power = buffer.readInt();
        this.troops = buffer.readInt();
        this.stance = buffer.readByte();
        // command is a MapTile field; in this record it sits between stance and ratio.
        this.command = buffer.readInt();
        this.ratio = buffer.readDouble();
        this.posX = buffer.readInt();
        this.posY = buffer.readInt();

        byte shieldFlag = buffer.readByte();
        // Only a flag of exactly 1 counts as shielded, and the five shield fields follow only
        // then.
        this.shielded = (shieldFlag == 1);

        if (shielded) {
            this.shieldId = buffer.readInt();
            this.shieldTreasureId = buffer.readInt();
            this.shieldOwner = buffer.readString();
            this.shieldLevel = buffer.readInt();
            this.shieldName = buffer.readString();
        }

        this.itemCount = buffer.readInt();
        this.items = new ArrayList<>();

        // Each item is six values: an int id, two strings, then three ints. An itemCount of 0
        // leaves items empty.
        for (int i = 0; i < itemCount; i++) {
            Item item = new Item();
            item.id = buffer.readInt();
            item.name = buffer.readString();
            item.icon = buffer.readString();
            item.count = buffer.readInt();
            item.level = buffer.readInt();
            item.value = buffer.readInt();
            items.add(item);
        }

        // Appended after the wire items. With 2 wire items and a shield, items holds 3 entries
        // while itemCount stays 2. posX goes into id and the shield fields fill the rest.
        if (shielded) {
            Item shieldItem = new Item();
            shieldItem.id = posX;
            shieldItem.name = shieldOwner;
            shieldItem.icon = shieldName;
            shieldItem.count = shieldTreasureId;
            shieldItem.level = shieldId;
            shieldItem.value = shieldLevel;
            shieldItem.fromExtra = true;
            items.add(shieldItem);
        }

        this.mode = buffer.readByte();
        // Cooldown, speed and expiry are on the wire only for mode 2; in other modes they keep
        // their defaults of 0.
        if (mode == 2) {
            this.cooldown = buffer.readInt();
            this.speed = buffer.readInt();
            this.expiry = buffer.readLong();
        }

        byte buildingFlag = buffer.readByte();
        // The building fields follow only when the flag is 1; otherwise they stay null or 0.
        this.hasBuilding = (buildingFlag == 1);

        if (hasBuilding) {
            this.buildingName = buffer.readString();
            this.buildingOwner = buffer.readString();
            this.buildingOwnerId = buffer.readLong();
            this.buildingEnd = buffer.readLong();
            this.buildingUnionId = buffer.readInt();
            this.buildingImage = buffer.readString();
            this.buildingValue = buffer.readInt();
            this.buildingNote = buffer.readString();
        }
    }
}
