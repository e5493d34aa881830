/*
 * Reads a ranking page whose header is the page index, page count and selected id, followed by a
 * counted list of rows. Subclasses read each row.
 */
package app.game.client.data.net.model;

import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * A ranking page read as pageIndex, pageAmount, selectedId and items (24001, 24008, 24016).
 */
public abstract class PlayerRankPage<T> extends BuffData {

    public int pageIndex = 1;
    public int pageAmount;
    public int selectedId = -1;
    public ArrayList<T> items = new ArrayList<T>();

    /**
     * Clearing the position query means the next send asks for exactly this page.
     */
    public void setPage(int page) {
        this.pageIndex = page;
        request();
    }

    public int getSelectedId() {
        return selectedId;
    }

    @Override
    public PacketBuffer buildRequest() {
        return buildRequest(pageIndex);
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // On a failed state every field keeps its last value, and selectedId stays -1 until a good
        // reply.
        if (stateCode == 1) {
            pageIndex = buffer.readInt();
            pageAmount = buffer.readInt();
            selectedId = buffer.readInt();
            int count = buffer.readInt();
            // A fresh list is made each time, so the previous page's rows are dropped rather than
            // added to.
            items = new ArrayList<T>();
            for (int i = 0; i < count; i++) {
                items.add(readItem(buffer));
            }
        }
    }

    /** Reads one row. */
    protected abstract T readItem(PacketBuffer buffer);
}
