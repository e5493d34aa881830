package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Shares a report or officer to chat (1008). battleType stays the type sent; the reply gives the
 * shared report's id, which the next chat message refers to.
 */
public class ShareReportMessage extends Protocol {
    public byte battleType;
    public long battleId;
    public String battleName;
    public int count;
    public long reportId;

    public ShareReportMessage() {
        this.protocolId = 1008;
    }

    public void send(byte battleType, long battleId, String battleName, int count) {
        this.battleType = battleType;
        this.battleId = battleId;
        this.battleName = battleName;
        this.count = count;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeByte(this.battleType);
        packet.writeLong(this.battleId);
        packet.writeString(this.battleName);
        packet.writeInt(this.count);
        return packet;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.reportId = packet.readLong();
        }
    }
}
