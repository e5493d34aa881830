package app.core.game.data.net.protocol;

import app.net2.buffer.PacketBuffer;

/**
 * One reward item of a spend/recharge activity task (22007): its image kind (type), key, name,
 * icon file, count, level, quality and extra text.
 */
public class TreasureItem {

    public int type;
    public String key;
    public String name;
    public String icon;
    public int count;
    public byte level;
    public byte quality;
    public String extra;

    public void read(PacketBuffer packet) {
        this.type = packet.readInt();
        this.key = packet.readString();
        this.name = packet.readString();
        this.icon = packet.readString();
        this.count = packet.readInt();
        this.level = packet.readByte();
        this.quality = packet.readByte();
        this.extra = packet.readString();
    }
}
