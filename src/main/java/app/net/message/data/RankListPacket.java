/*
 * Requests a list with a limit of 50 and a sort mode, default 1, under protocol 5051, and decodes
 * MailEntry records from the reply.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class RankListPacket extends Protocol {

    public int limit = 50;
    public int sortMode = 1;
    public int page;
    public int pageSize;
    public int total;
    public ArrayList<MailEntry> entries;

    public RankListPacket() {
        this.protocolId = 5051;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (this.stateCode == 1) {
            this.page = buffer.readInt();
            this.pageSize = buffer.readInt();
            this.total = buffer.readInt();
            this.entries = new ArrayList<>();

            // The loop runs total times, not pageSize times. Each entry's length varies with its
            // flag, so the entries must be decoded strictly in order.
            for (int i = 0; i < this.total; i++) {
                MailEntry entry = new MailEntry();
                entry.decode(buffer);
                this.entries.add(entry);
            }

        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // The limit is written before the sort mode.
        buffer.writeInt(this.limit);
        buffer.writeInt(this.sortMode);
        return buffer;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }
}
