/*
 * Sends a request id as a long under protocol 5052 and reads back a code, two strings and an int.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class ReplyPacket extends Protocol {

    public long requestId;
    public int code;
    public String message;
    public String detail;
    public int extra;

    public ReplyPacket() {
        this.protocolId = 5052;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // Any other state code leaves code, message, detail and extra as they were, so values from
        // an earlier reply remain.
        if (this.stateCode == 1) {
            this.code = buffer.readInt();
            this.message = buffer.readString();
            this.detail = buffer.readString();
            this.extra = buffer.readInt();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.requestId);
        return buffer;
    }

    public void setRequestId(long id) {
        this.requestId = id;
    }
}
