package app.game.client.data.net.model;

import app.core.game.data.net.rank.PlayerInfo;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Player ranking, one page (24001). With an army id and city id set, the server answers the page
 * that holds that position instead of pageIndex.
 */
public class TorvaNorData extends Protocol {

    public int pageIndex = 1;
    public int pageAmount;
    public int selectedId = -1;
    public ArrayList<PlayerInfo> items = new ArrayList<PlayerInfo>();
    public long armyId;
    public int cityId;

    public TorvaNorData() {
        this.retryCount = 24001;
    }

    public void setPage(int page) {
        this.pageIndex = page;
        request();
    }

    /** Drops the position query, so the next send asks for pageIndex. */
    public void request() {
        this.armyId = 0;
        this.cityId = 0;
    }

    public void setArmyId(long armyId) {
        this.armyId = armyId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getSelectedId() {
        return selectedId;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(pageIndex);
        buffer.writeLong(armyId);
        buffer.writeInt(cityId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            pageIndex = buffer.readInt();
            pageAmount = buffer.readInt();
            selectedId = buffer.readInt();
            int count = buffer.readInt();
            items = new ArrayList<PlayerInfo>();
            for (int i = 0; i < count; i++) {
                PlayerInfo item = new PlayerInfo();
                item.read(buffer);
                items.add(item);
            }
        }
    }
}
