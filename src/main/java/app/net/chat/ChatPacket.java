package app.net.chat;

import app.net2.buffer.PacketBuffer;

/**
 * One chat record as the server sends it; ChatMessage.setFromPacket turns it into a row.
 */
public class ChatPacket {
    public int type;
    public int channel;
    public long senderId;
    public long timestamp;
    public boolean isSystem;
    public String content;
    public String color;
    public int level;
    public String senderName;
    public long userId;
    public long time;
    public byte vip;
    public byte rank;
    public String unionName;
    public long unionId;
    public String titleName;
    public String titleText;
    public String fallbackTitleText;
    public int icon;
    public String campaignName;
    public int highlight;
    public boolean hasExtraButton;
    public long emoteId;
    public boolean hasVoice;
    public String voiceUrl;
    public boolean hasCampaign;
    public int campaignId;
    public boolean hasShowItem;
    public long showItemId;
    public String showItemName;

    /**
     * Layout: byte type, byte channel, long senderId, long timestamp, byte isSystem, string
     * content, string color, int level, string senderName, long userId, long time, byte vip, byte
     * rank, string unionName, long unionId, string titleName, string titleText, string
     * fallbackTitleText, int icon, string campaignName, byte highlight; then four flag bytes, each
     * followed by its fields when it is 1: extra button (long emoteId), voice (string voiceUrl),
     * campaign (int campaignId), shown item (long showItemId, string showItemName).
     */
    public void read(PacketBuffer packet) {
        type = packet.readByte();
        channel = packet.readByte();
        senderId = packet.readLong();
        timestamp = packet.readLong();
        isSystem = packet.readByte() == 1;
        content = packet.readString();
        color = packet.readString();
        level = packet.readInt();
        senderName = packet.readString();
        userId = packet.readLong();
        time = packet.readLong();
        vip = packet.readByte();
        rank = packet.readByte();
        unionName = packet.readString();
        unionId = packet.readLong();
        titleName = packet.readString();
        titleText = packet.readString();
        fallbackTitleText = packet.readString();
        icon = packet.readInt();
        campaignName = packet.readString();
        highlight = packet.readByte();
        if (hasExtraButton = packet.readByte() == 1) {
            emoteId = packet.readLong();
        }
        if (hasVoice = packet.readByte() == 1) {
            voiceUrl = packet.readString();
        }
        if (hasCampaign = packet.readByte() == 1) {
            campaignId = packet.readInt();
        }
        if (hasShowItem = packet.readByte() == 1) {
            showItemId = packet.readLong();
            showItemName = packet.readString();
        }
    }
}
