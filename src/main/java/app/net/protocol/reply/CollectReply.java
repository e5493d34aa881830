package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Collects a chat phrase (1028). The reply body is not read; mailId stays the one sent.
 */
public class CollectReply extends Protocol {
    public long mailId;

    public CollectReply() {
        this.protocolId = 1028;
    }

    public void setMailId(long mailId) {
        this.mailId = mailId;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeLong(this.mailId);
        return packet;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }
}
