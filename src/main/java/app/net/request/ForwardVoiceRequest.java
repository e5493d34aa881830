package app.net.request;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Private voice message (6009): the uploaded path, then the receiver's id. The reply body is not
 * read.
 */
public class ForwardVoiceRequest extends Protocol {
    public String text;
    public long targetId;

    public ForwardVoiceRequest() {
        this.protocolId = 6009;
    }

    public void send(String text, long targetId) {
        this.text = text;
        this.targetId = targetId;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeString(this.text);
        packet.writeLong(this.targetId);
        return packet;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }
}
