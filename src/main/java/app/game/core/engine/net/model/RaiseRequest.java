package app.game.core.engine.net.model;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 2017: conscript population with the item itemId; send sets the item for the next
 * request of 2017.
 */
public class RaiseRequest extends Protocol {
    public int itemId;

    public RaiseRequest() {
        protocolId = 2017;
    }

    public void send(int itemId) {
        this.itemId = itemId;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(itemId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
