/*
 * Sends an int id and, when stateCode is 1, reads back an int value and a string.
 */
package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class ValueResponse extends Protocol {
    public int value;
    public String text;
    public int id;

    public ValueResponse() {
        this.protocolId = 14012;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // Any other stateCode leaves value and text from the previous reply.
        if (this.stateCode == 1) {
            this.value = buffer.readInt();
            this.text = buffer.readString();
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(this.id);
        return buffer;
    }

    public void setId(int id) {
        this.id = id;
    }
}
