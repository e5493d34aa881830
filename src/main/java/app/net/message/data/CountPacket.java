/*
 * Sends one int count under protocol 5056. The reply body is not read, so count is used only in
 * the request.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class CountPacket extends Protocol {

    public int count;

    public CountPacket() {
        this.protocolId = 5056;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // The count goes after whatever the base request already holds.
        buffer.writeInt(this.count);
        return buffer;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
