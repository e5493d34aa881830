/*
 * Sends a balance and, when stateCode is 1, reads a reward from the reply into a separate field,
 * so balance keeps the value passed to setBalance.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class GoldPacket extends Protocol {
    public long balance;
    /**
     * Stays 0 until a reply with stateCode 1 is parsed.
     */
    public long reward;

    public GoldPacket() {
        super();
        protocolId = 11046;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.balance);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.reward = buffer.readLong();
        }
    }

    public void setBalance(long value) {
        this.balance = value;
    }
}
