package app.net.packet.event;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Asks whether a step needs the player's confirmation first (14032): noticeFlag 1 brings
 * noticeText, which the player confirms before the step goes on.
 */
public class NoticeCheckPacket extends Protocol {
    public long time;
    public int mode;
    public byte noticeFlag;
    public String noticeText;

    public NoticeCheckPacket() {
        this.protocolId = 14032;
    }

    public void setRequest(long time, int mode) {
        this.time = time;
        this.mode = mode;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeLong(this.time);
        packet.writeInt(this.mode);
        return packet;
    }

    /**
     * Layout: byte noticeFlag, string noticeText.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.noticeFlag = packet.readByte();
            this.noticeText = packet.readString();
        }
    }
}
