/*
 * Builds the body of the city form request: setFormation stores the two ids, and buildRequest
 * appends them after the buffer that Protocol.buildRequest returns.
 */
package app.net.request;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Uses a city form (2008): sends the form id and the city id.
 */
public class FormationRequest extends Protocol {
    public int formId;
    public long cityId;

    public FormationRequest() {
        super();
        protocolId = 2008;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // The body is an int then a long, 12 bytes in all; any field that setFormation has not set
        // goes out as 0.
        buffer.writeInt(this.formId);
        buffer.writeLong(this.cityId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    public void setFormation(int formId, long cityId) {
        this.formId = formId;
        this.cityId = cityId;
    }
}
