/*
 * Sends an exp value and, when stateCode is 1, replaces exp with the long read from the reply;
 * other state codes keep the value that was sent.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class ExpPacket extends Protocol {
    public long exp;

    public ExpPacket() {
        super();
        protocolId = 11013;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.exp);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.exp = buffer.readLong();
        }
    }

    public void setExp(long value) {
        this.exp = value;
    }
}
