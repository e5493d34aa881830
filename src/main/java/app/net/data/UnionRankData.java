package app.net.data;

import app.game.client.data.net.model.BuffData;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Union competition ranking, one page (24015). With an army id and city id set, the server
 * answers the page that holds that position instead of page.
 */
public class UnionRankData extends BuffData {

    public int page = 1;
    public int pageCount;
    public int highlightRank = -1;
    public ArrayList<UnionRankItem> items = new ArrayList<UnionRankItem>();

    public UnionRankData() {
        this.retryCount = 24015;
    }

    public void setPage(int page) {
        this.page = page;
        request();
    }

    /** Drops the position query, so the next send asks for page. */
    public void request() {
        this.armyId = 0;
        this.cityId = 0;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(page);
        buffer.writeLong(armyId);
        buffer.writeInt(cityId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            page = buffer.readInt();
            pageCount = buffer.readInt();
            highlightRank = buffer.readInt();
            int count = buffer.readInt();
            items = new ArrayList<UnionRankItem>();
            for (int i = 0; i < count; i++) {
                UnionRankItem item = new UnionRankItem();
                item.read(buffer);
                items.add(item);
            }
        }
    }
}
