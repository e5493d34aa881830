/*
 * Requests a ranking list by sequence number (protocol 15017) and decodes it into RankEntry rows
 * sorted by ascending sortKey.
 */
package app.net.message.config;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RankListResponse extends Protocol {

    public int sequence;
    public int entryCount;
    public ArrayList<RankEntry> entries;

    public RankListResponse() {
        super();
        this.protocolId = 15017;
    }

    /**
     * 解析服务器响应数据
     * Response format: [entryCount][rank][score][name][guild][sortKey][level]
     */
    @Override
    public void parseResponse(PacketBuffer buffer) {
        this.entryCount = buffer.readInt();
        this.entries = new ArrayList<>();

        for (int i = 0; i < entryCount; i++) {
            RankEntry entry = new RankEntry();
            entry.readFrom(buffer);
            entries.add(entry);
        }

        // Collections.sort is stable, so rows with an equal sortKey keep their wire order. For
        // example, keys 3, 1, 3 end as 1, 3, 3 with the two 3s in their original order.
        Collections.sort(entries, new Comparator<RankEntry>() {
            @Override
            public int compare(RankEntry o1, RankEntry o2) {
                if (o1.sortKey > o2.sortKey) return 1;
                if (o1.sortKey < o2.sortKey) return -1;
                return 0;
            }
        });
    }

    @Override
    public PacketBuffer buildRequest() {
        // The request starts from a fresh PacketBuffer instead of super.buildRequest(), so it
        // holds only the sequence int.
        PacketBuffer buffer = new PacketBuffer();
        buffer.writeInt(sequence);
        return buffer;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
