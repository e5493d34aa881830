/*
 * Parses a 4001 reply in two counted sections read back to back: the research entries, each filled
 * by ResearchInfo.read, then the queue entries, each filled by QueueItem.read.
 */
package app.net.queue;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The research list and the research queue of the current city (4001).
 */
public class BuildQueue extends Protocol {
    public int researchCount;
    public ArrayList<ResearchInfo> researches = new ArrayList<ResearchInfo>();
    public int count;
    public Vector<QueueItem> items = new Vector<QueueItem>();

    public BuildQueue() {
        protocolId = 4001;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // On any state but 1 nothing is read and the previous lists stay.
        if (stateCode != 1) {
            return;
        }
        researchCount = buffer.readInt();
        // New lists are built on each reply rather than cleared, so a list kept from an earlier
        // reply is left unchanged.
        researches = new ArrayList<ResearchInfo>(researchCount);
        for (int i = 0; i < researchCount; i++) {
            ResearchInfo info = new ResearchInfo();
            info.read(buffer);
            researches.add(info);
        }
        count = buffer.readInt();
        // The queue count sits after every research entry in the buffer, so it can only be read
        // once those are consumed.
        items = new Vector<QueueItem>(count);
        for (int i = 0; i < count; i++) {
            QueueItem item = new QueueItem();
            item.read(buffer);
            items.add(item);
        }
    }
}
