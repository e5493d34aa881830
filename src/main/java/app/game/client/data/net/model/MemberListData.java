package app.game.client.data.net.model;

import app.net.Protocol;
import app.net.message.data.PlayerData;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Army group (legion) ranking, one page (24008). With an army id and city id set, the server
 * answers the page that holds that position instead of pageIndex.
 */
public class MemberListData extends Protocol {

    public int pageIndex = 1;
    public int pageAmount;
    public int selectedId = -1;
    public ArrayList<PlayerData> items = new ArrayList<PlayerData>();
    public long armyId;
    public int cityId;

    public MemberListData() {
        this.retryCount = 24008;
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
            items = new ArrayList<PlayerData>();
            for (int i = 0; i < count; i++) {
                PlayerData item = new PlayerData();
                item.readCore(buffer);
                items.add(item);
            }
        }
    }
}
