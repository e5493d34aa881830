/*
 * Parses the 6020 reply into a list of emote entries, each holding one string id.
 */
package app.net.emoji;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * The emotes the chat offers (6020).
 */
public class EmojiConfig extends Protocol {
    public int count;
    public ArrayList<EmojiEntry> entries = new ArrayList<EmojiEntry>();

    public EmojiConfig() {
        this.protocolId = 6020;
    }

    /**
     * Layout: int count, then count strings.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        // A reply with any other state leaves count and entries from the last successful reply
        // untouched.
        if (this.stateCode == 1) {
            this.count = packet.readInt();
            // Cleared before refilling, so a repeated reply replaces the list instead of
            // appending. A count of 0 leaves it empty.
            this.entries.clear();
            for (int i = 0; i < this.count; i++) {
                EmojiEntry entry = new EmojiEntry();
                entry.id = packet.readString();
                this.entries.add(entry);
            }
        }
    }
}
