/*
 * Sends protocol 22025 with the string set through setText after the base request. The reply body
 * is not read, so a response changes nothing here.
 */
package app.net.protocol.detail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

public class TextRequest extends Protocol {

    public String text;

    public TextRequest() {
        this.protocolId = 22025;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeString(this.text);
        return packet;
    }

    public void setText(String text) {
        this.text = text;
    }
}
