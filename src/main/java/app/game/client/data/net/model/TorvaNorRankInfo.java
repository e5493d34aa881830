package app.game.client.data.net.model;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import base.client.game.engine.net.rank.ArmyGroupRankEntry;

import java.util.ArrayList;

/**
 * Army group challenge ranking, one page (24007). With an army id and city id set, the server
 * answers the page that holds that position instead of page.
 */
public class TorvaNorRankInfo extends Protocol {

    public int page = 1;
    public int pageCount;
    public int selectedRank = -1;
    public ArrayList<ArmyGroupRankEntry> entries = new ArrayList<ArmyGroupRankEntry>();
    public long armyId;
    public int cityId;

    public TorvaNorRankInfo() {
        this.retryCount = 24007;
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
            entries = new ArrayList<ArmyGroupRankEntry>();
            for (int i = 0; i < count; i++) {
                ArmyGroupRankEntry entry = new ArmyGroupRankEntry();
                entry.read(buffer);
                entries.add(entry);
            }
        }
    }
}
