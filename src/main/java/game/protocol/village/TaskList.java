/*
 * Sends a list id and parses a reply of header fields plus an int-counted run of TaskEntry
 * records, without checking stateCode.
 */
package game.protocol.village;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * 任务列表 (协议 21011)
 * body: long(listId), int(flags), int(version), int(count), TaskEntry[count]
 */
public class TaskList extends Protocol {

    // === 响应数据 ===
    public long listId;
    public int flags;
    public int version;
    public int count;
    public ArrayList<TaskEntry> tasks;

    public TaskList() {
        this.protocolId = 21011;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        listId = b.readLong();
        flags = b.readInt();
        version = b.readInt();
        count = b.readInt();
        // The existing list object is cleared and reused, so any caller holding tasks sees it
        // emptied and refilled by the next parse; a count of 0 or less leaves it empty.
        if (tasks != null) {
            tasks.clear();
        } else {
            tasks = new ArrayList<TaskEntry>();
        }
        for (int i = 0; i < count; i++) {
            TaskEntry entry = new TaskEntry();
            entry.decode(b);
            tasks.add(entry);
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer b = super.buildRequest();
        b.writeLong(listId);
        return b;
    }

    public void setListId(long listId) { this.listId = listId; }
}
