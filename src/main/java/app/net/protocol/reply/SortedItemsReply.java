/*
 * On state code 1, reads protocol 1020's page and total, then total Entries, and sorts them newest
 * first by time. Each such reply replaces entries with a new list. containsEntry searches that
 * list linearly by id and returns false before any reply has been parsed.
 */
package app.net.protocol.reply;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortedItemsReply extends Protocol {

    public ArrayList<Entry> entries;
    public int page;
    public int total;

    public SortedItemsReply() {
        this.protocolId = 1020;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.page = packet.readInt();
            this.total = packet.readInt();
            this.entries = new ArrayList();
            for (int i = 0; i < this.total; ++i) {
                Entry entry = new Entry();
                entry.read(packet);
                this.entries.add(entry);
            }
            // newest first
            Comparator comparator = new Comparator<Entry>() {

                public int compare(Entry lhs, Entry rhs) {
                    long rhsTime = rhs.time;
                    long lhsTime = lhs.time;
                    // Comparing with branches instead of subtracting avoids narrowing a long
                    // difference to an int. For example, lhs time 5 and rhs time 9 return 1,
                    // placing lhs after rhs; equal times keep their wire order because the sort is
                    // stable.
                    return rhsTime > lhsTime ? 1 : (rhsTime < lhsTime ? -1 : 0);
                }
            };
            Collections.sort(this.entries, comparator);
        }
    }

    public boolean containsEntry(long id) {
        if (this.entries != null && this.entries.size() > 0) {
            int size = this.entries.size();
            for (int i = 0; i < size; ++i) {
                // Stops at the first matching id, so duplicates do not change the result.
                if (this.entries.get(i).id != id) continue;
                return true;
            }
        }
        return false;
    }
}
