/*
 * Reads the curable-troop reply. It reads a double gold factor, an int count, then count ArmyEntry
 * records that each read themselves. Any stateCode other than 1 leaves the earlier values in
 * place.
 */
package app.net.protocol.army;

import app.net.Protocol;
import app.net.data.ArmyEntry;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Troops in the hospital that can be cured (protocol 3008), with the gold factor of the cure cost.
 */
public class CureConfig extends Protocol {

    public double goldFactor;
    public int count;
    public int itemCount;
    public ArrayList<ArmyEntry> armies = new ArrayList<ArmyEntry>();
    public ArrayList<ArmyEntry> entries = armies;
    public ArrayList<ArmyEntry> items = armies;

    public CureConfig() {
        protocolId = 3008;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        goldFactor = buffer.readDouble();
        count = itemCount = buffer.readInt();
        ArrayList<ArmyEntry> list = new ArrayList<ArmyEntry>();
        for (int i = 0; i < count; i++) {
            ArmyEntry entry = new ArmyEntry();
            entry.readFrom(buffer);
            list.add(entry);
        }
        // All three names get the new list together, so they stay one object. Code still holding
        // the old list keeps the old entries.
        armies = entries = items = list;
    }
}
