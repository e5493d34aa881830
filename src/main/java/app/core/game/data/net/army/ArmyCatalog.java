/*
 * Protocol 3007 reader. A successful reply holds two unit tables in order, style 0 and then style
 * 1. Each table is a count followed by that many records of id, name, level, weight and cost rate.
 * Each table replaces the registry's table for its style, and getUnitType looks units up in the
 * registry, not in this object.
 */
package app.core.game.data.net.army;

import android.util.SparseArray;

import app.net.Protocol;
import app.net.ProtocolRegistry;
import app.net2.buffer.PacketBuffer;

/**
 * The unit type tables (protocol 3007), one per army style (0 and 1), kept in ProtocolRegistry
 * where the unit names are looked up.
 */
public class ArmyCatalog extends Protocol {

    public ArmyCatalog() {
        protocolId = 3007;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        for (int style = 0; style < 2; style++) {
            int count = buffer.readInt();
            // A new table is built for each style, so a unit missing from the latest reply drops
            // out of the lookup.
            SparseArray<UnitType> table = new SparseArray<UnitType>();
            for (int i = 0; i < count; i++) {
                int id = buffer.readInt();
                UnitType unit = new UnitType();
                unit.name = buffer.readString();
                unit.level = buffer.readInt();
                unit.weight = buffer.readDouble();
                unit.costRate = buffer.readDouble();
                table.put(id, unit);
            }
            ProtocolRegistry.setArmyTable(style, table);
        }
    }

    public UnitType getUnitType(int style, int id) {
        // Returns whatever the last successful parse stored in the registry for that style and id.
        return ProtocolRegistry.findEntry(style, id);
    }
}
