/*
 * Requests a page of TreasureItem entries by request id and query and caches the pages it gets
 * back. On a state code of 1, parseResponse reads a page size and the new firstPage, then drops
 * cached pages from that firstPage up to the previous lastPage. It then reads the new lastPage, a
 * page index and the entries, tagging each entry with type 6 and firstPage. The entries go into
 * items (this reply only), into pagesById under firstPage, and into itemsByKey, which keeps
 * entries across replies until clearItems.
 */
package app.net.message.payload;

import android.util.LongSparseArray;

import app.net.Protocol;
import app.net.message.reply.TreasureItem;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.HashMap;

public class PagedItemsMessage extends Protocol {

    public int requestId;
    public int firstPage;
    public int lastPage;
    public int pageIndex;
    public int itemCount;
    public int pageSize;
    public String cursor;
    public String query = "";
    public HashMap<Integer, ArrayList<TreasureItem>> pagesById = new HashMap<Integer, ArrayList<TreasureItem>>();
    public ArrayList<TreasureItem> items;
    public LongSparseArray<TreasureItem> itemsByKey;

    public PagedItemsMessage() {
        protocolId = 12001;
        items = new ArrayList<TreasureItem>();
        itemsByKey = new LongSparseArray();
    }

    @Override
    public void parseResponse(PacketBuffer data) {
        if (stateCode != 1) return;

        pageSize = data.readInt();
        firstPage = data.readInt();
        int pageCount = firstPage;

        // For example, with pages 1 to 5 cached, lastPage 5 and a reply starting at page 3, pages
        // 3, 4 and 5 are removed before lastPage is reread.
        while (pageCount <= lastPage) {
            if (pagesById.containsKey(pageCount)) {
                pagesById.remove(pageCount);
            }
            pageCount++;
        }

        lastPage = data.readInt();
        pageIndex = data.readInt();
        itemCount = 0;
        items.clear();

        ArrayList<TreasureItem> pageItems = new ArrayList<TreasureItem>();
        itemCount = data.readInt();

        for (int i = 0; i < itemCount; ++i) {
            TreasureItem item = new TreasureItem();
            item.readPagedItem(data);
            item.type = 6;
            item.page = firstPage;
            items.add(item);
            pageItems.add(item);
            itemsByKey.append(item.key, item);
        }

        pagesById.put(firstPage, pageItems);
        cursor = data.readString();
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer req = super.buildRequest();
        req.writeInt(this.requestId);
        req.writeInt(24);
        req.writeString(this.query);
        return req;
    }

    public void clearItems() {
        itemsByKey.clear();
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
