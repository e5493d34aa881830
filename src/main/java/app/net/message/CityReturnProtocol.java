/*
 * Draft request for protocol 2019. setAmount stores the size, buildRequest writes it as one byte
 * after the base fields, and the reply body is ignored.
 */
package app.net.message;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Drafts troops into the city (protocol 2019); amount is the draft size.
 */
public class CityReturnProtocol extends Protocol {

    /**
     * Held as a byte, so draft sizes above 127 cannot be sent.
     */
    public byte amount;

    public CityReturnProtocol() {
        protocolId = 2019;
    }

    public void setAmount(byte amount) {
        this.amount = amount;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeByte(amount);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
