package app.game.client.data.net.model;

import app.net2.buffer.PacketBuffer;

/**
 * A ranking page read as page and pageCount, then the rows (24004, 24007, 24013, 24015).
 */
public abstract class PagedRankData extends BuffData {

    public int page = 1;
    public int pageCount;

    public void setPage(int page) {
        this.page = page;
        request();
    }

    @Override
    public PacketBuffer buildRequest() {
        return buildRequest(page);
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            page = buffer.readInt();
            pageCount = buffer.readInt();
            readRows(buffer);
        }
    }

    /** Reads what follows pageCount. */
    protected abstract void readRows(PacketBuffer buffer);
}
