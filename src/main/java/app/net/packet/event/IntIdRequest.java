/*
 * Request-only message that writes one int id after the base request; the reply body is not read.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class IntIdRequest extends Protocol {
    public int id;

    public IntIdRequest() {
        this.protocolId = 14016;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {

    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // id is 0 if setId was not called before the request was built.
        buffer.writeInt(this.id);
        return buffer;
    }

    public void setId(int id) {
        this.id = id;
    }
}
