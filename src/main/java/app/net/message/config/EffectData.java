package app.net.message.config;

import app.net2.buffer.PacketBuffer;

/**
 * 野怪信息
 * Creep object on a map tile: image, hp and the mass countdown drawn over it
 */
public class EffectData extends MapObject {

    public byte kind;
    public int level;
    public String imageName;
    public int hp;
    public int maxHp;
    public byte state;
    public long mass;
    public long duration;
    public int type;
    public int index;

    public EffectData(PacketBuffer buffer) {
        super(buffer);
        this.kind = buffer.readByte();
        this.level = buffer.readInt();
        this.imageName = buffer.readString();
        this.hp = buffer.readInt();
        this.maxHp = buffer.readInt();
        this.state = buffer.readByte();
        this.mass = buffer.readLong();
        this.duration = buffer.readLong();
        // The hp bar keeps the tile position in these two.
        this.type = tileX;
        this.index = tileY;
    }
}
