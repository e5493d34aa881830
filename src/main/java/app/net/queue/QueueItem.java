package app.net.queue;

import app.net2.buffer.PacketBuffer;

/**
 * One entry of the research queue (4001): the tech being researched, its level, and the time left
 * and in total in milliseconds. helpState is 0 with no alliance help asked, 1 asked, 2 helped.
 */
public class QueueItem {
    public long id;
    public int techId;
    public String name;
    public int level;
    public int state;
    public int type;
    public long remaining;
    public long total;
    public int helpState;
    public boolean done;
    public boolean placeholder;

    public void read(PacketBuffer buffer) {
        id = buffer.readLong();
        techId = buffer.readInt();
        name = buffer.readString();
        level = buffer.readInt();
        state = buffer.readByte();
        type = buffer.readByte();
        remaining = buffer.readLong();
        total = buffer.readLong();
        helpState = buffer.readByte();
        done = buffer.readByte() == 1;
        placeholder = buffer.readByte() == 1;
    }
}
