package app.net.tech;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 4005: use count speed-up items itemId on the research queue entry queueId. The reply
 * holds the time left in milliseconds, below 0 once the research is done.
 */
public class ResearchResponse extends Protocol {
    public int itemId;
    public long queueId;
    public int count;
    public long remainingTime;

    public ResearchResponse() {
        protocolId = 4005;
    }

    public void setSpeedUp(int itemId, long queueId, int count) {
        this.itemId = itemId;
        this.queueId = queueId;
        this.count = count;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(itemId);
        buffer.writeLong(queueId);
        buffer.writeInt(count);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            remainingTime = buffer.readLong();
        }
    }
}
