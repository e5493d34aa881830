package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Sends protocol 1021 with id written as a long. Since id is a boxed Long, setId must supply a
 * non-null value before buildRequest unboxes it. The reply is ignored.
 */
public class IdRequest extends Protocol {

    public Long id;

    public IdRequest() {
        this.protocolId = 1021;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeLong(this.id.longValue());
        return packet;
    }
}
