/*
 * Fetches one page of wounded armies. The page goes in param, which is written as the request's
 * only int. A state-1 reply gives hours, recallStep, a page count, a total, then entryCount
 * entries read through ArmyEntry.readFrom. Some fields are paired names set from a single read,
 * each pair getting the same value: recallSteps and pageCount, count and total, entries and
 * armies.
 */
package app.net.protocol.army;

import app.net.Protocol;
import app.net.data.ArmyEntry;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Wounded armies waiting in the hospital (protocol 3010), one page at a time.
 */
public class ArmyInfoBundle extends Protocol {

    public int param;
    public int hours;
    public int recallStep;
    public int recallSteps;
    public int pageCount;
    public int count;
    public int total;
    public int entryCount;
    public ArrayList<ArmyEntry> entries = new ArrayList<ArmyEntry>();
    public ArrayList<ArmyEntry> armies = entries;

    public ArmyInfoBundle() {
        protocolId = 3010;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        hours = buffer.readInt();
        recallStep = buffer.readInt();
        recallSteps = pageCount = buffer.readInt();
        count = total = buffer.readInt();
        entryCount = buffer.readInt();
        ArrayList<ArmyEntry> list = new ArrayList<ArmyEntry>();
        for (int i = 0; i < entryCount; i++) {
            ArmyEntry entry = new ArmyEntry();
            entry.readFrom(buffer);
            list.add(entry);
        }
        // Both names are reassigned to the new list, since assigning only one would leave the
        // other on the old list.
        entries = armies = list;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(param);
        return buffer;
    }

    /**
     * The page asked for next.
     */
    public void setParam(int page) {
        param = page;
    }

    public void setPage(int page) {
        param = page;
    }

    public void setRecallStep(int page) {
        param = page;
    }
}
