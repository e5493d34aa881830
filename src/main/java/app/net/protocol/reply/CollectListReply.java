/*
 * Reads a 1027 reply into one reused list: an int count, then that many entries, each filled by
 * MailItem.readPhrase.
 */
package app.net.protocol.reply;

import app.net.Protocol;
import app.net.mail.MailItem;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * The player's collected chat phrases (1027).
 */
public class CollectListReply extends Protocol {
    public ArrayList<MailItem> items = new ArrayList<MailItem>();

    public CollectListReply() {
        this.protocolId = 1027;
    }

    /**
     * Layout: int count, then the phrases.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            // The list is cleared first, so a repeated reply replaces the entries instead of
            // adding to them; on any state but 1 the earlier entries stay.
            this.items.clear();
            // A count of zero or less leaves the list empty.
            int count = packet.readInt();
            for (int i = 0; i < count; i++) {
                MailItem item = new MailItem();
                item.readPhrase(packet);
                this.items.add(item);
            }
        }
    }
}
