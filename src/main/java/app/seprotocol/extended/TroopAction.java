/*
 * Sends a purchase (7008) as three ints, in the order item id, item type, quantity, set together
 * by setPurchase.
 */
package app.seprotocol.extended;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Buys a shop item (7008): item id, item type and quantity.
 */
public class TroopAction extends Protocol {

    public int itemId;
    public int itemType;
    public int quantity;

    public TroopAction() {
        protocolId = 7008;
    }

    public void setPurchase(int itemId, int itemType, int quantity) {
        this.itemId = itemId;
        this.itemType = itemType;
        this.quantity = quantity;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(itemId);
        buffer.writeInt(itemType);
        buffer.writeInt(quantity);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
