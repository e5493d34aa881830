/*
 * Sends one long token under protocol 5053 and reads nothing from the reply.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class TokenPacket extends Protocol {

    public long token;

    public TokenPacket() {
        this.protocolId = 5053;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // The token stays 0 until setToken is called.
        buffer.writeLong(this.token);
        return buffer;
    }

    public void setToken(long token) {
        this.token = token;
    }
}
