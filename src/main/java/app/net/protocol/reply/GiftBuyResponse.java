package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 1037: orders one gift pack (by sequence); resultCode is the order the payment goes on with.
 */
public class GiftBuyResponse extends Protocol {

    public int sequence;
    public int resultCode;

    public GiftBuyResponse() {
        this.protocolId = 1037;
    }

    public void buy(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.resultCode = packet.readInt();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeInt(this.sequence);
        return packet;
    }
}
