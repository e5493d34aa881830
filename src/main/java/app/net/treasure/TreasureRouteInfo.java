/*
 * setRouteId stores the order id, and buildRequest appends it as an 8-byte long; parseResponse
 * reads nothing.
 */
package app.net.treasure;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 16007: delete the market order routeId.
 */
public class TreasureRouteInfo extends Protocol {
    public long routeId;

    public TreasureRouteInfo() {
        this.protocolId = 16007;
    }

    /**
     * Set this before buildRequest, since routeId otherwise stays 0.
     */
    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(routeId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
