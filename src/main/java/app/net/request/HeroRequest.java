/*
 * Carries one hero id: setHeroId stores it, and buildRequest appends it as an 8-byte big-endian
 * long after the base buffer.
 */
package app.net.request;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Sets the hero (3015): sends the hero id.
 */
public class HeroRequest extends Protocol {
    public long heroId;

    public HeroRequest() {
        super();
        protocolId = 3015;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeLong(this.heroId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    /**
     * Call this before buildRequest, or a heroId of 0 is sent.
     */
    public void setHeroId(long heroId) {
        this.heroId = heroId;
    }
}
