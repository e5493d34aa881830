/*
 * Reads the rows part of a paged ranking: the selected rank, then a counted list of entries that
 * subclasses read one at a time.
 */
package app.game.client.data.net.model;

import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * A ranking page whose rows are read as selectedRank and entries (24004, 24007).
 */
public abstract class RankInfo<T> extends PagedRankData {

    public int selectedRank = -1;
    public ArrayList<T> entries = new ArrayList<T>();

    public int getSelectedRank() {
        return selectedRank;
    }

    /**
     * PagedRankData calls this only after reading page and pageCount. It replaces entries, and
     * selectedRank stays -1 until a page has been read.
     */
    @Override
    protected void readRows(PacketBuffer buffer) {
        selectedRank = buffer.readInt();
        int count = buffer.readInt();
        entries = new ArrayList<T>();
        for (int i = 0; i < count; i++) {
            entries.add(readEntry(buffer));
        }
    }

    /** Reads one row. */
    protected abstract T readEntry(PacketBuffer buffer);
}
