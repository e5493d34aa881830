/*
 * Reads one union ranking row from a PacketBuffer. The read method follows a fixed wire order.
 */
package app.net.data;

import app.net2.buffer.PacketBuffer;

/**
 * One row of the union ranking (24015, and 24010 kind 9).
 */
public class UnionRankItem {
    public int unionId;
    public int rank;
    public String name;
    public int memberCount;
    public String leaderName;
    public int reputation;
    public int badgeId;

    /**
     * Order is int, int, string, int, string, int, int. Moving any read shifts every later field.
     */
    public void read(PacketBuffer buffer) {
        unionId = buffer.readInt();
        rank = buffer.readInt();
        name = buffer.readString();
        memberCount = buffer.readInt();
        leaderName = buffer.readString();
        reputation = buffer.readInt();
        badgeId = buffer.readInt();
    }
}
