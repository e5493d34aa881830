/*
 * Reads one player ranking row from a PacketBuffer. The read method follows a fixed wire order.
 */
package app.net.data;

import app.net2.buffer.PacketBuffer;

/**
 * One row of the player ranking (24013, and 24010 kind 10).
 */
public class PlayerRankItem {
    public long playerId;
    public int rank;
    public String name;
    public int junxianLevel;
    public String torvaNorName;
    public int reputation;
    public int headIconId;

    /**
     * Order is long, int, string, int, string, int, int. Moving any read shifts every later field.
     */
    public void read(PacketBuffer buffer) {
        playerId = buffer.readLong();
        rank = buffer.readInt();
        name = buffer.readString();
        junxianLevel = buffer.readInt();
        torvaNorName = buffer.readString();
        reputation = buffer.readInt();
        headIconId = buffer.readInt();
    }
}
