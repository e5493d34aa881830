package app.net.chat;

import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * One channel's page of chat history; order 0 puts it before the shown records, else after.
 */
public class MessageBucket {
    public byte order;
    public ArrayList<MessageRecord> messages = new ArrayList<MessageRecord>();

    /**
     * Layout: byte order, int count, then count records. Records are added to messages.
     */
    public void read(PacketBuffer packet) {
        order = packet.readByte();
        int count = packet.readInt();
        for (int i = 0; i < count; i++) {
            MessageRecord record = new MessageRecord();
            record.read(packet);
            messages.add(record);
        }
    }
}
