/*
 * Request-only message that writes one long id after the base request; the reply body is not read.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class IdRequest extends Protocol {
    public long id;

    public IdRequest() {
        this.protocolId = 14006;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {

    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // id is 0 if setId was not called before the request was built.
        buffer.writeLong(this.id);
        return buffer;
    }

    public void setId(long id) {
        this.id = id;
    }
}
