package app.net.trade;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 16005: put amount of resource type on the market for price, for hours, offered to the
 * union only when unionOnly is 1.
 */
public class SellRequest extends Protocol {
    public byte type;
    public int amount;
    public int price;
    public int hours;
    public byte unionOnly;

    public SellRequest() {
        this.protocolId = 16005;
    }

    public void send(byte type, int amount, int price, int hours, byte unionOnly) {
        this.type = type;
        this.amount = amount;
        this.price = price;
        this.hours = hours;
        this.unionOnly = unionOnly;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeByte(type);
        buffer.writeInt(amount);
        buffer.writeInt(price);
        buffer.writeInt(hours);
        buffer.writeByte(unionOnly);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
