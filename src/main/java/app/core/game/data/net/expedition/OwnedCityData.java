/*
 * Parses the 19009 reply into a list of ArmyEntry rows. readArmies is public and static, and reads
 * a count-prefixed army list from any buffer.
 */
package app.core.game.data.net.expedition;

import app.net.Protocol;
import app.net.data.ArmyEntry;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Troops in the current city (protocol 19009).
 */
public class OwnedCityData extends Protocol {

    public List<ArmyEntry> armies = new ArrayList<ArmyEntry>();

    public OwnedCityData() {
        protocolId = 19009;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // For any state other than 1, nothing is read and armies keeps the list it had before.
        if (stateCode != 1) {
            return;
        }
        armies = readArmies(buffer);
    }

    /**
     * An int count, then that many army lines.
     */
    public static List<ArmyEntry> readArmies(PacketBuffer buffer) {
        // A count of 0 or less skips the loop and returns an empty list.
        int count = buffer.readInt();
        List<ArmyEntry> list = new ArrayList<ArmyEntry>();
        for (int i = 0; i < count; i++) {
            ArmyEntry entry = new ArmyEntry();
            entry.readFrom(buffer);
            list.add(entry);
        }
        return list;
    }
}
