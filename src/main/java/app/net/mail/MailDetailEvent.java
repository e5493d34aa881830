package app.net.mail;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * One mail's full text and attachments (9002), asked for by mailbox and mail id.
 */
public class MailDetailEvent extends Protocol {
    public byte mailType;
    public long mailId;

    public byte type;
    public String sender;
    public long mailKey;
    public String title;
    public String content;
    public long time;
    public byte rewardState;
    public long rewardId;
    public int treasureCount;
    public ArrayList<MailTreasureItem> treasures = new ArrayList<MailTreasureItem>();

    public MailDetailEvent() {
        this.protocolId = 9002;
    }

    public void requestDetail(byte mailType, long mailId) {
        this.mailType = mailType;
        this.mailId = mailId;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeByte(this.mailType);
        packet.writeLong(this.mailId);
        return packet;
    }

    /**
     * Layout: byte type, string sender, long mailKey (the sender's id), string title, string
     * content, long time, byte rewardState, long rewardId, int treasureCount, then per attachment
     * string name, int count, string description, int iconId.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.type = packet.readByte();
            this.sender = packet.readString();
            this.mailKey = packet.readLong();
            this.title = packet.readString();
            this.content = packet.readString();
            this.time = packet.readLong();
            this.rewardState = packet.readByte();
            this.rewardId = packet.readLong();
            this.treasureCount = packet.readInt();
            this.treasures.clear();
            for (int i = 0; i < this.treasureCount; i++) {
                MailTreasureItem item = new MailTreasureItem();
                item.name = packet.readString();
                item.count = packet.readInt();
                item.description = packet.readString();
                item.iconId = packet.readInt();
                this.treasures.add(item);
            }
        }
    }
}
