/*
 * Requests one page of TreasureItem entries for an item id and keeps the pages it receives. On a
 * state code of 1, parseResponse drops the cached pages that the new reply overlaps, reads the
 * page bounds and entries, tags each entry with type 9 and its page, and stores them in items,
 * pagesById and itemsByKey. resetItem and the set methods choose between a plain request (mode 0)
 * and one that also carries label, x, y and marker (mode 1).
 */
package app.net.message.payload;

import android.util.LongSparseArray;

import app.net.Protocol;
import app.net.message.reply.TreasureItem;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Same page caching as PagedItemsMessage, with firstPage, lastPage and itemCount.
 */
public class ItemListMessage extends Protocol {

    public int itemId;
    public int kind;
    public int firstPage;
    public int lastPage;
    public int position;
    public int itemCount;
    public String label;
    public int x, y;
    public byte marker = 41;
    public byte mode;
    public String text;
    /**
     * Cached pages keyed by page number; each reply replaces the entry for its firstPage.
     */
    public HashMap<Integer, ArrayList<TreasureItem>> pagesById = new HashMap<Integer, ArrayList<TreasureItem>>();
    /**
     * Holds only the latest reply's entries; it is cleared on each successful parse.
     */
    public ArrayList<TreasureItem> items;
    /**
     * Holds entries from all replies until clearItems runs; an entry whose key is already present
     * replaces the earlier one.
     */
    public LongSparseArray<TreasureItem> itemsByKey;

    public ItemListMessage() {
        protocolId = 12005;
        items = new ArrayList<TreasureItem>();
        itemsByKey = new LongSparseArray();
    }

    @Override
    public void parseResponse(PacketBuffer data) {
        if (stateCode != 1) return;

        kind = data.readInt();
        firstPage = data.readInt();
        // Uses the new firstPage with the previous lastPage, so the cached pages from firstPage up
        // to the old lastPage are dropped before lastPage is reread.
        int pageNum = firstPage;

        while (pageNum <= lastPage) {
            if (pagesById.containsKey(pageNum)) {
                pagesById.remove(pageNum);
            }
            pageNum++;
        }

        lastPage = data.readInt();
        position = data.readInt();
        itemCount = 0;
        itemCount = data.readInt();
        items.clear();

        ArrayList<TreasureItem> pageItems = new ArrayList<TreasureItem>();
        // itemCount is read just above. A count of zero or less adds nothing, but an
        // empty page is still stored.
        for (int i = 0; i < itemCount; i++) {
            TreasureItem item = new TreasureItem();
            item.readListItem(data);
            item.type = 9;
            item.page = firstPage;
            items.add(item);
            pageItems.add(item);
            itemsByKey.append(item.key, item);
        }

        pagesById.put(firstPage, pageItems);
        text = data.readString();
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer req = super.buildRequest();
        req.writeInt(this.itemId);
        req.writeInt(24);
        req.writeByte(this.mode);
        // Mode 0 sends only the item id, 24 and the mode byte. setItemIdAndMarker keeps the label,
        // x and y from before, so those values come from an earlier call such as resetItem.
        if (this.mode == 1) {
            req.writeString(this.label);
            req.writeInt(this.x);
            req.writeInt(this.y);
            req.writeByte(this.marker);
        }
        return req;
    }

    public void clearItems() {
        itemsByKey.clear();
    }

    public void resetItem(int itemId) {
        this.itemId = itemId;
        // Returns to mode 0 and restores the defaults, an empty label, -1 coordinates and marker
        // 41.
        this.mode = 0;
        this.label = "";
        this.x = -1;
        this.y = -1;
        this.marker = 41;
    }

    public void setItemIdAndMarker(int itemId, byte marker) {
        this.mode = 1;
        this.itemId = itemId;
        this.marker = marker;
    }

    public void setItemIdAndRange(int itemId, int x, int y) {
        this.mode = 1;
        this.itemId = itemId;
        this.label = "";
        this.x = x;
        this.y = y;
    }

    public void setItemIdAndLabel(int itemId, String label) {
        this.mode = 1;
        this.itemId = itemId;
        this.label = label;
        this.x = -1;
        this.y = -1;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
