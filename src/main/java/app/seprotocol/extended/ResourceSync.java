/*
 * Asks for the state of one limited shop item by limit type and shop id (7007). setShopItem must
 * come before buildRequest. The reply is decoded by LimitBuyItemInfo.read, and getStore returns
 * it.
 */
package app.seprotocol.extended;

import app.net.Protocol;
import app.net.message.reply.LimitBuyItemInfo;
import app.net2.buffer.PacketBuffer;

/**
 * Protocol 7007: the current state of one limited shop item (request its limit type and shop
 * id).
 */
public class ResourceSync extends Protocol {
    public byte limitType;
    public int shopId;
    public LimitBuyItemInfo store = new LimitBuyItemInfo();

    public ResourceSync() {
        protocolId = 7007;
    }

    public void setShopItem(byte limitType, int shopId) {
        this.limitType = limitType;
        this.shopId = shopId;
    }

    public LimitBuyItemInfo getStore() {
        return store;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeByte(limitType);
        buffer.writeInt(shopId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            // The store is replaced only on success, so a failed reply leaves getStore returning
            // the last good state, or the empty initial one.
            store = new LimitBuyItemInfo();
            store.read(buffer);
        }
    }
}
