/*
 * Protocol 3012 reply reader. After a success state it reads the list capacity, an entry count,
 * and then that many entries, each with a type, a count and an end time.
 */
package app.app.net.message;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Deserters being recalled (protocol 3012) and how many lines the list can hold.
 */
public class DeserterRecallInfo extends Protocol {

    public int capacity;
    public int count;
    public ArrayList<DeserterEntryData> entries = new ArrayList<DeserterEntryData>();

    public DeserterRecallInfo() {
        protocolId = 3012;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // On a failed state nothing is read, and the previous capacity, count and entries stay.
        if (stateCode != 1) {
            return;
        }
        capacity = buffer.readInt();
        count = buffer.readInt();
        // Entries go into a fresh list that is swapped in at the end. A zero or negative count
        // gives an empty list.
        ArrayList<DeserterEntryData> list = new ArrayList<DeserterEntryData>();
        for (int i = 0; i < count; i++) {
            DeserterEntryData entry = new DeserterEntryData();
            entry.armyType = buffer.readInt();
            entry.count = buffer.readInt();
            entry.endTime = buffer.readLong();
            list.add(entry);
        }
        entries = list;
    }
}
