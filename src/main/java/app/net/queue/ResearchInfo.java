/*
 * Reads one research list entry: id, name, level, icon and state, a text, three counted condition
 * lists, then five resource amounts in the order food, metal, stone, wood, gold. The lists are
 * created with the object and read only appends to them, so reading twice into the same instance
 * adds the second entry's conditions to the first's.
 */
package app.net.queue;

import app.net.packet.map.BuildingLevel;
import app.net.packet.map.MapCell;
import app.net.packet.map.MapResource;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * One tech of the research list (4001): its level and what the next level needs (buildings,
 * other techs, items and the five resources).
 */
public class ResearchInfo {
    public int id;
    public String name;
    public int level;
    public int iconId;
    public int state;
    public String nextLevelInfo;
    public ArrayList<BuildingLevel> buildings = new ArrayList<BuildingLevel>();
    public ArrayList<MapResource> techs = new ArrayList<MapResource>();
    public ArrayList<MapCell> items = new ArrayList<MapCell>();
    public int food;
    public int metal;
    public int stone;
    public int wood;
    public int gold;

    // state 1: nothing blocks researching the next level
    public boolean isUnused() {
        return state == 1;
    }

    /**
     * Takes the buffer at the start of an entry and reads it in sequence, leaving the buffer at
     * the next entry for the caller's loop.
     */
    public void read(PacketBuffer buffer) {
        id = buffer.readInt();
        name = buffer.readString();
        level = buffer.readInt();
        iconId = buffer.readInt();
        state = buffer.readByte();
        nextLevelInfo = buffer.readString();
        // Each count comes just before its entries; a count of zero or less adds nothing.
        int n = buffer.readInt();
        for (int i = 0; i < n; i++) {
            buildings.add(new BuildingLevel(buffer));
        }
        n = buffer.readInt();
        for (int i = 0; i < n; i++) {
            techs.add(new MapResource(buffer));
        }
        n = buffer.readInt();
        for (int i = 0; i < n; i++) {
            // Items go into a MapCell through readBasic, while buildings and techs read themselves
            // in their constructors.
            MapCell cell = new MapCell();
            cell.readBasic(buffer);
            items.add(cell);
        }
        // The five amounts follow the three lists and must be read in this order.
        food = buffer.readInt();
        metal = buffer.readInt();
        stone = buffer.readInt();
        wood = buffer.readInt();
        gold = buffer.readInt();
    }
}
