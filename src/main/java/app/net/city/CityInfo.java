package app.net.city;

import app.net2.buffer.PacketBuffer;

/**
 * One stratagem of the 23001 list: the signal flares it costs, the troop limit and ratio it is
 * worked out with (as text), the officer level it needs and whether it can be used (state 1).
 */
public class CityInfo {
    public int id;
    public int index;
    public int kind;
    public String name;
    public int signalCount;
    public String limit;
    public String ratio;
    public String descriptionFormat;
    public String description;
    public int requiredLevel;
    public int state;

    public void read(PacketBuffer buffer) {
        id = buffer.readInt();
        index = buffer.readInt();
        kind = buffer.readInt();
        name = buffer.readString();
        signalCount = buffer.readInt();
        limit = buffer.readString();
        ratio = buffer.readString();
        descriptionFormat = buffer.readString();
        description = buffer.readString();
        requiredLevel = buffer.readInt();
        state = buffer.readByte();
    }
}
