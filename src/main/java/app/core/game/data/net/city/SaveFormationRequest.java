/*
 * Protocol 2029 request. setData supplies the formation text, and buildRequest appends it after
 * the base header.
 */
package app.core.game.data.net.city;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Saves the expedition formations (2029): sends the JSON text that 2030 gives back.
 */
public class SaveFormationRequest extends Protocol {
    public String data;

    public SaveFormationRequest() {
        super();
        protocolId = 2029;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // data must be set before the request is built; the string is written as it is.
        buffer.writeString(this.data);
        return buffer;
    }

    /**
     * The reply carries nothing that this class reads.
     */
    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    public void setData(String data) {
        this.data = data;
    }
}
