/*
 * Sends start, end and a mode int, and ignores any reply body.
 */
package app.net.message.payload;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class TimeRangeMessage extends Protocol {
    public long start;
    public long end;
    public int mode;

    public TimeRangeMessage() {
        this.protocolId = 12004;
    }

    @Override
    public void parseResponse(PacketBuffer data) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer req = super.buildRequest();
        req.writeLong(this.start);
        req.writeLong(this.end);
        req.writeInt(this.mode);
        return req;
    }

    /**
     * Mode 0 sends both bounds as given.
     */
    public void setRange(long start, long end) {
        this.start = start;
        this.end = end;
        this.mode = 0;
    }

    /**
     * Mode 1 fixes end at -1, so setStartOnly(100) writes 100, -1 and then 1.
     */
    public void setStartOnly(long start) {
        this.start = start;
        this.end = -1;
        this.mode = 1;
    }
}
