/*
 * Sends a 4002 request with two ints after the base request, resource type then amount, both set
 * together by setParams; the reply body is not read.
 */
package app.net.queue;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 4002: put amount of resource resourceType into research.
 */
public class TradeRequest extends Protocol {
    public int resourceType;
    public int amount;

    public TradeRequest() {
        this.protocolId = 4002;
    }

    public void setParams(int resourceType, int amount) {
        this.resourceType = resourceType;
        this.amount = amount;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // The wire order is type then amount; swapping these two writes would change what the
        // request means.
        buffer.writeInt(resourceType);
        buffer.writeInt(amount);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
