package app.net.mail;

import app.net2.buffer.PacketBuffer;

/**
 * One mail of a mailbox page, or one chat phrase of the phrase lists (20, 1027, 1030).
 */
public class MailItem {
    public long id;
    public String title;
    public String sender;
    public long time;
    public byte readState;
    public byte rewardState;

    public byte kind;
    public String content;
    public byte collectState;
    public int order;
    public String mentionKey;
    public String alias;
    public String name;

    /**
     * Mail layout: long id, string title, string sender, long time, byte readState, byte
     * rewardState.
     */
    public void readMail(PacketBuffer packet) {
        id = packet.readLong();
        title = packet.readString();
        sender = packet.readString();
        time = packet.readLong();
        readState = packet.readByte();
        rewardState = packet.readByte();
    }

    /**
     * Phrase layout: long id, byte kind, string title, string content, byte collectState, int
     * order, string mentionKey, string alias, string name.
     */
    public void readPhrase(PacketBuffer packet) {
        id = packet.readLong();
        kind = packet.readByte();
        title = packet.readString();
        content = packet.readString();
        collectState = packet.readByte();
        order = packet.readInt();
        mentionKey = packet.readString();
        alias = packet.readString();
        name = packet.readString();
    }
}
