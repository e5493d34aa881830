/*
 * Request-only message that writes two strings, first and then second; the reply body is not read.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class NamePairRequest extends Protocol {
    public String first;
    public String second;

    public NamePairRequest() {
        this.protocolId = 14002;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {

    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // Written in the same order as setPair's arguments; swapping these lines would swap the
        // meaning on the wire.
        buffer.writeString(this.first);
        buffer.writeString(this.second);
        return buffer;
    }

    public void setPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
