/*
 * Sends a send time and, when stateCode is 1, reads back text, a send time and a code in that
 * order, so the received send time replaces the one that was sent.
 */
package app.protocol.packet;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class ChatPacket extends Protocol {
    public long sendTime;
    public String text;
    public int code;

    public ChatPacket() {
        super();
        protocolId = 11014;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.sendTime);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            this.text = buffer.readString();
            this.sendTime = buffer.readLong();
            this.code = buffer.readInt();
        }
    }

    public void setSendTime(long value) {
        this.sendTime = value;
    }
}
