/*
 * Sends one string under protocol 5025; nothing is read from the reply.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class StringPacket extends Protocol {

    public String text;

    public StringPacket() {
        this.protocolId = 5025;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // The text field is null until setText runs.
        buffer.writeString(this.text);
        return buffer;
    }

    public void setText(String text) {
        this.text = text;
    }
}
