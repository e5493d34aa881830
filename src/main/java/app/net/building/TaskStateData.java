package app.net.building;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 26006 push: a task changed state; the help button listens for it. The push has no body.
 */
public class TaskStateData extends Protocol {

    public TaskStateData() {
        this.protocolId = 26006;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }
}
