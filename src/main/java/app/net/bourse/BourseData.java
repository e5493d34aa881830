/*
 * Sends the market filter and reads back one page of sell orders. buildRequest writes the order
 * type and the seller-only and union-only flags as bytes, then the page and the search keyword; by
 * default orderType is -1, page is 1 and keyword is empty. On state 1, parseResponse overwrites
 * page with the page the server returned, reads the page count and seller status, and replaces
 * items with count BourseItem records. On any other state the previous items stay.
 */
package app.net.bourse;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Reply 16006: one page of the market's sell orders for the filter of the request.
 */
public class BourseData extends Protocol {
    public byte orderType = -1;
    public int sellerOnly;
    public int unionOnly;
    public int page = 1;
    public String keyword = "";
    public int pageCount;
    public int count;
    public byte sellerStatus;
    public ArrayList<BourseItem> items = new ArrayList<BourseItem>();

    public BourseData() {
        this.protocolId = 16006;
    }

    public ArrayList<BourseItem> getItems() {
        return items;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeByte(orderType);
        buffer.writeByte(sellerOnly);
        buffer.writeByte(unionOnly);
        buffer.writeInt(page);
        buffer.writeString(keyword);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            page = buffer.readInt();
            pageCount = buffer.readInt();
            sellerStatus = buffer.readByte();
            count = buffer.readInt();
            items = new ArrayList<BourseItem>();
            for (int i = 0; i < count; i++) {
                BourseItem item = new BourseItem();
                item.read(buffer);
                items.add(item);
            }
        }
    }
}
