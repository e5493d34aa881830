package app.net.chat;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Chat push (6003, never sent): records wait in pending until the dispatcher takes them.
 */
public class ChatPushA extends Protocol {
    public ArrayList<MessageRecord> pending = new ArrayList<MessageRecord>();

    public ChatPushA() {
        this.protocolId = 6003;
    }

    /**
     * Layout: int count, then count records.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            int count = packet.readInt();
            for (int i = 0; i < count; i++) {
                MessageRecord record = new MessageRecord();
                record.read(packet);
                this.pending.add(record);
            }
        }
    }
}
