/*
 * Sends a 4003 request whose body, after the base request, is one long set by setTime; the reply
 * body is not read.
 */
package app.net.queue;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 4003: cancel the research queue entry whose id is time.
 */
public class TimeRequest extends Protocol {
    public long time;

    public TimeRequest() {
        protocolId = 4003;
    }

    /**
     * Has to be set before buildRequest, or the field's default of 0 is sent.
     */
    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(time);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
