package app.game.client.data.net.model;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import app.net.message.config.CityRankEntry;

import java.util.ArrayList;

/**
 * City ranking, one page (24004). With an army id and city id set, the server
 * answers the page that holds that position instead of page.
 */
public class CityRankInfo extends Protocol {

    public int page = 1;
    public int pageCount;
    public int selectedRank = -1;
    public ArrayList<CityRankEntry> entries = new ArrayList<CityRankEntry>();
    public long armyId;
    public int cityId;

    public CityRankInfo() {
        this.retryCount = 24004;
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

    public void setArmyId(long armyId) {
        this.armyId = armyId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getSelectedRank() {
        return selectedRank;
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
            selectedRank = buffer.readInt();
            int count = buffer.readInt();
            entries = new ArrayList<CityRankEntry>();
            for (int i = 0; i < count; i++) {
                CityRankEntry entry = new CityRankEntry();
                entry.read(buffer);
                entries.add(entry);
            }
        }
    }
}
