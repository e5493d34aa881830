/*
 * Sends an int type and a long amount; parseResponse reads nothing from the reply.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class CountPacket extends Protocol {
    public long amount;
    public int type;

    public CountPacket() {
        super();
        protocolId = 11043;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // type is written before amount even though setAmountType takes amount first; the wire
        // order follows these lines, not the setter's arguments.
        buffer.writeInt(this.type);
        buffer.writeLong(this.amount);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    public void setAmountType(long amount, int type) {
        this.amount = amount;
        this.type = type;
    }
}
