package app.core.game.data.net.rank;

import app.net2.buffer.PacketBuffer;

/**
 * One player row of the army group and player rank lists (24001, 24016).
 */
public class PlayerInfo {
    public int rank;
    public long id;
    public String name;
    public int headIconId;
    public int militaryRank;
    public String torvaNor;
    public int reputation;
    public long city;
    public int influence;

    /**
     * Layout: int rank, long id, string name, int headIconId, int militaryRank, string torvaNor,
     * int reputation, long city, int influence.
     */
    public void read(PacketBuffer packet) {
        rank = packet.readInt();
        id = packet.readLong();
        name = packet.readString();
        headIconId = packet.readInt();
        militaryRank = packet.readInt();
        torvaNor = packet.readString();
        reputation = packet.readInt();
        city = packet.readLong();
        influence = packet.readInt();
    }
}
