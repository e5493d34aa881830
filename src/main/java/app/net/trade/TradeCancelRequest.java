/*
 * setTradeId stores the order id, and buildRequest appends it as one long after the base buffer;
 * the reply body is not read.
 */
package app.net.trade;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 16002: cancel the player's market order.
 */
public class TradeCancelRequest extends Protocol {
    public long tradeId;

    public TradeCancelRequest() {
        this.protocolId = 16002;
    }

    /**
     * Call this before buildRequest, or a tradeId of 0 is sent.
     */
    public void setTradeId(long tradeId) {
        this.tradeId = tradeId;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(tradeId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
