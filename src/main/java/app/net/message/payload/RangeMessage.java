/*
 * Sends start and then end as two longs and ignores any reply body; both values go out exactly as
 * set, and nothing enforces their order.
 */
package app.net.message.payload;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class RangeMessage extends Protocol {
    public long start;
    public long end;

    public RangeMessage() {
        this.protocolId = 12003;
    }

    @Override
    public void parseResponse(PacketBuffer data) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer req = super.buildRequest();
        req.writeLong(this.start);
        req.writeLong(this.end);
        return req;
    }

    public void setRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
