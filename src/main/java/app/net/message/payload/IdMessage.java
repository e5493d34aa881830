/*
 * Sends one long id as the whole request body and ignores any reply body; if setId is never
 * called, the id sent is 0.
 */
package app.net.message.payload;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class IdMessage extends Protocol {
    public long id;

    public IdMessage() {
        this.protocolId = 12008;
    }

    @Override
    public void parseResponse(PacketBuffer data) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer req = super.buildRequest();
        req.writeLong(this.id);
        return req;
    }

    public void setId(long id) {
        this.id = id;
    }
}
