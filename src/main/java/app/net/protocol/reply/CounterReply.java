/*
 * Sends protocol 1016 with the count set through setCount. When the state code is 1, it reads one
 * int back into value; on other codes value keeps its previous contents.
 */
package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class CounterReply extends Protocol {

    public CounterReply() {
        this.protocolId = 1016;
    }

    public int count;
    public int value;

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.value = packet.readInt();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeInt(this.count);
        return packet;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
