/*
 * Sends one long time value under protocol 5007; the reply body is not read.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class ServerTimePacket extends Protocol {

    public long serverTime;

    public ServerTimePacket() {
        this.protocolId = 5007;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // The time is the only value added after the base request.
        buffer.writeLong(this.serverTime);
        return buffer;
    }

    public void setServerTime(long time) {
        this.serverTime = time;
    }
}
