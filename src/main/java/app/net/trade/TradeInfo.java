/*
 * On stateCode 1, reads the limit, a one-byte order count, then that many Trade records of 26
 * bytes each: a long, two bytes, two ints and a long.
 */
package app.net.trade;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Reply 16001: the player's own market orders and the trade limit of the market.
 */
public class TradeInfo extends Protocol {
    public int tradeLimit;
    public byte tradeCount;
    public ArrayList<Trade> tradeList = new ArrayList<Trade>();

    public TradeInfo() {
        this.protocolId = 16001;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            tradeLimit = buffer.readInt();
            tradeCount = buffer.readByte();
            // A new list is made each time, so orders from the previous reply are dropped; a count
            // of 0 leaves the list empty.
            tradeList = new ArrayList<Trade>();
            for (int i = 0; i < tradeCount; i++) {
                Trade trade = new Trade();
                trade.read(buffer);
                tradeList.add(trade);
            }
        }
    }
}
