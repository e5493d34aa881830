package app.net.data;

import app.game.client.data.net.model.PagedRankData;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * A competition ranking page whose rows are read as highlightRank and items (24013, 24015).
 */
public abstract class CompetitionRankData<T> extends PagedRankData {

    public int highlightRank = -1;
    public ArrayList<T> items = new ArrayList<T>();

    @Override
    protected void readRows(PacketBuffer buffer) {
        highlightRank = buffer.readInt();
        int count = buffer.readInt();
        items = new ArrayList<T>();
        for (int i = 0; i < count; i++) {
            items.add(readItem(buffer));
        }
    }

    /** Reads one row. */
    protected abstract T readItem(PacketBuffer buffer);
}
