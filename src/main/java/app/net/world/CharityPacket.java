/*
 * setType stores the action kind, and buildRequest appends it as a single byte after the base
 * buffer; the reply body is ignored.
 */
package app.net.world;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Request 2020: a charity (type 1) or a population gather (type 2).
 */
public class CharityPacket extends Protocol {
    public byte type;

    public CharityPacket() {
        this.protocolId = 2020;
    }

    /**
     * buildRequest writes whatever byte is stored here, with no range check.
     */
    public void setType(byte type) {
        this.type = type;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeByte(type);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }
}
