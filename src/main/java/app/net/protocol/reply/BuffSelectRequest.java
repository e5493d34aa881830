package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 1007: buys peace (no-war) time, given as a buff slot or a duration; resultValue is what the
 * reply grants.
 */
public class BuffSelectRequest extends Protocol {

    public int value;
    public int resultValue;

    public BuffSelectRequest() {
        this.protocolId = 1007;
    }

    public void setSlotId(int slotId) {
        this.value = slotId;
    }

    public void setDuration(int duration) {
        this.value = duration;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.resultValue = packet.readInt();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeInt(this.value);
        return packet;
    }
}
