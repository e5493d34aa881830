package app.net.queue;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 4008: finish the research queue entry queueId for free (5 minutes or less left).
 */
public class TechRequest extends Protocol {
    public long queueId;

    public TechRequest() {
        protocolId = 4008;
    }

    public void setQueueId(long queueId) {
        this.queueId = queueId;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(queueId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
