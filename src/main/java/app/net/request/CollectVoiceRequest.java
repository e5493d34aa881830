package app.net.request;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Chat type 0 message about a shared report (6012): the report id, then the text. The reply body
 * is not read.
 */
public class CollectVoiceRequest extends Protocol {
    public long targetId;
    public String text;

    public CollectVoiceRequest() {
        this.protocolId = 6012;
    }

    public void send(long targetId, String text) {
        this.targetId = targetId;
        this.text = text;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeLong(this.targetId);
        packet.writeString(this.text);
        return packet;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }
}
