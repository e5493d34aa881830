/*
 * Holds one ranking row, decoded in a fixed order of id, rank, name, level, state, icon id.
 */
package base.client.game.engine.net.rank;

import app.net2.buffer.PacketBuffer;

/**
 * One row of the army group ranking (24007, and 24010 kind 7).
 */
public class ArmyGroupRankEntry {
    public int id;
    public int rank;
    public String name;
    public int level;
    public int state;
    public int iconId;

    /**
     * Must consume exactly this layout so the buffer sits at the start of the next row when the
     * caller reads several.
     */
    public void read(PacketBuffer buffer) {
        id = buffer.readInt();
        rank = buffer.readInt();
        name = buffer.readString();
        level = buffer.readInt();
        state = buffer.readInt();
        iconId = buffer.readInt();
    }
}
