package app.core.game.data.net.rank;

import app.net2.buffer.PacketBuffer;

/**
 * One row of the officer ranking: the officer, his rank, level, stars, stats and whether he is
 * famous.
 */
public class OfficerInfo {
    public long id;
    public int rank;
    public String name;
    public int iconId;
    public int level;
    public int starLevel;
    public byte famous;
    public int logistics;
    public int military;
    public int acquirement;

    public void read(PacketBuffer buffer) {
        this.id = buffer.readLong();
        this.rank = buffer.readInt();
        this.name = buffer.readString();
        this.iconId = buffer.readInt();
        this.level = buffer.readInt();
        this.starLevel = buffer.readInt();
        this.famous = buffer.readByte();
        this.logistics = buffer.readInt();
        this.military = buffer.readInt();
        this.acquirement = buffer.readInt();
    }
}
