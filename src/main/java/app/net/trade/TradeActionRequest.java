package app.net.trade;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 16008: speed up the player's market order. State 2 asks for a confirmation with
 * message; the confirmed resend carries flag 1.
 */
public class TradeActionRequest extends Protocol {
    public long tradeId;
    public byte flag;
    public String message;

    public TradeActionRequest() {
        this.protocolId = 16008;
    }

    public void setParams(long tradeId, byte flag) {
        this.tradeId = tradeId;
        this.flag = flag;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(tradeId);
        buffer.writeByte(flag);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 2) {
            message = buffer.readString();
        }
    }
}
