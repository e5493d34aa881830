package app.net.request;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Private message about a shared report (6014): the report id, the receiver's id, then the text.
 * The reply body is not read.
 */
public class ShareBattleRequest extends Protocol {
    public long reportId;
    public long targetId;
    public String text;

    public ShareBattleRequest() {
        this.protocolId = 6014;
    }

    public void send(long reportId, long targetId, String text) {
        this.reportId = reportId;
        this.targetId = targetId;
        this.text = text;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeLong(this.reportId);
        packet.writeLong(this.targetId);
        packet.writeString(this.text);
        return packet;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
    }
}
