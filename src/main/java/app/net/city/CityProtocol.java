/*
 * Sends the target city id as a single long. setCityId must be called before buildRequest, and the
 * reply body is not read.
 */
package app.net.city;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Switches the player to another of his cities (protocol 2002).
 */
public class CityProtocol extends Protocol {
    public long cityId;

    public CityProtocol() {
        this.protocolId = 2002;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    @Override
    public PacketBuffer buildRequest() {
        // The body starts from a new PacketBuffer, not from the one super.buildRequest() returns.
        PacketBuffer b = new PacketBuffer();
        b.writeLong(cityId);
        return b;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
    }
}
