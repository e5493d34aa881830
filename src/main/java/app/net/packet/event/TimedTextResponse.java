/*
 * Sends a long time value and, when stateCode is 1, reads back one string.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class TimedTextResponse extends Protocol {
    public long time;
    public String text;

    public TimedTextResponse() {
        this.protocolId = 14004;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (this.stateCode == 1) {
            this.text = buffer.readString();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // time is 0 if setTime was not called before the request was built.
        buffer.writeLong(this.time);
        return buffer;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
