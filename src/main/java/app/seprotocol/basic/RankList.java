/*
 * Builds its request from a fresh buffer that holds only the language string, not from the base
 * request. Each reply replaces entries with a new list.
 */
package app.seprotocol.basic;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * The gateway's server list (protocol 2): an int count, then the entries.
 */
public class RankList extends Protocol {
    public int count;
    public ArrayList<RankEntry> entries = new ArrayList<RankEntry>();

    public RankList() {
        this.protocolId = 2;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer b = new PacketBuffer();
        b.writeString(getLanguage());
        return b;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        count = b.readInt();
        ArrayList<RankEntry> list = new ArrayList<RankEntry>();
        for (int i = 0; i < count; i++) {
            RankEntry entry = new RankEntry();
            entry.parse(b);
            list.add(entry);
        }
        // The list is built in a local and swapped in at the end, so a read that throws partway
        // leaves the previous entries in place.
        entries = list;
    }
}
