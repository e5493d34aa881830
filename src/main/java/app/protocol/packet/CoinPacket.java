/*
 * Sends a gold value and, when stateCode is 1, overwrites that same field with the long from the
 * reply, so after parsing gold holds the reply's value rather than the one sent.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class CoinPacket extends Protocol {
    public long gold;

    public CoinPacket() {
        super();
        protocolId = 11016;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.gold);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.gold = buffer.readLong();
        }
    }

    public void setGold(long value) {
        this.gold = value;
    }
}
