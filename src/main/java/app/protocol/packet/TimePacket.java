/*
 * Sends kind, value and seq; parseResponse reads nothing from the reply.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class TimePacket extends Protocol {
    public long seq;
    public int kind;
    public int value;

    public TimePacket() {
        super();
        protocolId = 11035;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // The wire order is kind, value, seq, while setSeqKindValue takes seq first, so
        // setSeqKindValue(9, 2, 5) writes 2, 5, 9.
        buffer.writeInt(this.kind);
        buffer.writeInt(this.value);
        buffer.writeLong(this.seq);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    public void setSeqKindValue(long seq, int kind, int value) {
        this.seq = seq;
        this.kind = kind;
        this.value = value;
    }
}
