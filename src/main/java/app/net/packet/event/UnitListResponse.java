/*
 * Decodes a contribution value, x and y coordinates and a counted list of Unit records when
 * stateCode is 1. The units list is created once in the constructor and reused across parses. Each
 * Unit is read as eleven fields in a fixed order.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

public class UnitListResponse extends Protocol {
    public int contribution;
    public int x;
    public int y;
    public int count;
    public ArrayList<Unit> units;

    public UnitListResponse() {
        this.protocolId = 14014;
        this.units = new ArrayList<Unit>();
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (this.stateCode == 1) {
            this.contribution = buffer.readInt();
            this.x = buffer.readInt();
            this.y = buffer.readInt();
            // count keeps the wire value, and the loop below uses it, so for a non-negative count
            // units.size() equals count after parsing.
            this.count = buffer.readInt();
            // The size check does not change the outcome; the list is empty before the loop in
            // every case.
            if (this.units.size() > 0) {
                this.units.clear();
            }
            for (int i = 0; i < this.count; i++) {
                Unit unit = new Unit();
                unit.id = buffer.readInt();
                unit.name = buffer.readString();
                unit.level = buffer.readInt();
                unit.maxed = buffer.readInt();
                unit.locked = buffer.readInt();
                unit.summary = buffer.readString();
                unit.desc = buffer.readString();
                unit.tag = buffer.readString();
                unit.progress = buffer.readInt();
                unit.progressMax = buffer.readInt();
                unit.unlockLevel = buffer.readInt();
                this.units.add(unit);
            }
        }
    }

    /**
     * Static nested class, so Unit instances can be created without an enclosing UnitListResponse.
     */
    public static class Unit {
        public int id;
        public int locked;
        public int unlockLevel;
        public String name;
        public int level;
        public String summary;
        public int progress;
        public int progressMax;
        public String tag;
        public int maxed;
        public String desc;
    }
}
