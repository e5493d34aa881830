/*
 * Fetches one page of alarms. page starts at 1 and setPage changes it before a request, and
 * buildRequest writes only that page number. A state-1 reply gives the current page, the page
 * count and the alert count, then an int count of AlarmItem records.
 */
package app.net.page;

import app.net.Protocol;
import app.net.packet.AlarmItem;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * One page of the player's alarms (protocol 19007). Pages are 1-based; setPage chooses the page
 * the next request asks for.
 */
public class PageInfo extends Protocol {
    public int page = 1;
    public int currentPage;
    public int pageCount;
    public int alertCount;
    public ArrayList<AlarmItem> items = new ArrayList<AlarmItem>();

    public PageInfo() {
        this.protocolId = 19007;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer b = new PacketBuffer();
        b.writeInt(page);
        return b;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        if (this.stateCode != 1) {
            return;
        }
        currentPage = b.readInt();
        pageCount = b.readInt();
        alertCount = b.readInt();
        int count = b.readInt();
        // items is cleared in place, so code already holding the list sees the new page.
        items.clear();
        for (int i = 0; i < count; i++) {
            items.add(new AlarmItem(b, 0));
        }
    }
}
