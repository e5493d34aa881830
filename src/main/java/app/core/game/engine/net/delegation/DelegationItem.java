/*
 * Holds one delegation row from the 19005 reply.
 */
package app.core.game.engine.net.delegation;

import app.net2.buffer.PacketBuffer;

/**
 * One transport delegation (19005): from one city to another, step and how many runs are done.
 */
public class DelegationItem {
    public long id;
    public String startIcon;
    public String fromName;
    public int fromX;
    public int fromY;
    public String endIcon;
    public String toName;
    public int toX;
    public int toY;
    public int step;
    public int timesDone;
    public int timesTotal;

    /**
     * Fields are read in sequence: long id; origin icon, name, x, y; destination icon, name, x, y;
     * then step, timesDone and timesTotal as ints. Reordering any line shifts every field after
     * it.
     */
    public void read(PacketBuffer buffer) {
        id = buffer.readLong();
        startIcon = buffer.readString();
        fromName = buffer.readString();
        fromX = buffer.readInt();
        fromY = buffer.readInt();
        endIcon = buffer.readString();
        toName = buffer.readString();
        toX = buffer.readInt();
        toY = buffer.readInt();
        step = buffer.readInt();
        timesDone = buffer.readInt();
        timesTotal = buffer.readInt();
    }
}
