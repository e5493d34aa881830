/*
 * send only stores the text and buildRequest writes it later, so a subclass that only sets another
 * protocolId reuses this body unchanged.
 */
package app.net.request;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Chat type 0 text message (6005). The reply body is not read.
 */
public class PlayVoiceRequest extends Protocol {
    public String text;

    public PlayVoiceRequest() {
        this.protocolId = 6005;
    }

    public void send(String text) {
        this.text = text;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        // A null text is written as a string of length 0.
        packet.writeString(this.text);
        return packet;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }
}
