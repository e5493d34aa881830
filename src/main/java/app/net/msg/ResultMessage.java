/*
 * Fetches one mission by id. setServerId sets the int that the request writes, and a reply with
 * state 1 is read into a fresh TaskInfo that replaces task.
 */
package app.net.msg;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * One mission in full (protocol 10002), asked for by its id.
 */
public class ResultMessage extends Protocol {
    public int serverId;
    public TaskInfo task = new TaskInfo();

    public ResultMessage() {
        this.protocolId = 10002;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public TaskInfo getTask() {
        return task;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer b = new PacketBuffer();
        b.writeInt(serverId);
        return b;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        if (this.stateCode == 1) {
            // A fresh TaskInfo is needed because read appends targets and rewards to its lists
            // instead of clearing them.
            TaskInfo info = new TaskInfo();
            info.read(b);
            task = info;
        }
    }
}
