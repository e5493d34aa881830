/*
 * Reads one city ranking row from a PacketBuffer. The read method follows a fixed wire order.
 */
package app.net.message.config;

import app.net2.buffer.PacketBuffer;

/**
 * One row of the city ranking (24004, and 24010 kind 3).
 */
public class CityRankEntry {
    public int rank;
    public String iconName;
    public String name;
    public String commander;
    public String torvaNor;
    public int population;

    /**
     * Order is int, four strings, int. Moving any read shifts every later field.
     */
    public void read(PacketBuffer buffer) {
        rank = buffer.readInt();
        iconName = buffer.readString();
        name = buffer.readString();
        commander = buffer.readString();
        torvaNor = buffer.readString();
        population = buffer.readInt();
    }
}
