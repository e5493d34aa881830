/*
 * Asks for one page of the officer ranking of one rank type, or for the page that holds a given
 * position, and keeps the officers that come back. Callers set the type and page or the target,
 * then send. A good reply overwrites currentPage, rankType and the list.
 */
package app.game.client.data.net.model;

import app.core.game.data.net.rank.OfficerInfo;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * Officer ranking of one rank type, one page (24006). With an army id and city id set, the server
 * answers the page that holds that position instead of currentPage.
 */
public class RankResponse extends Protocol {

    public int currentPage = 1;
    public int totalPage;
    public byte rankType;
    public int selectedRank = -1;
    public ArrayList<OfficerInfo> officers = new ArrayList<OfficerInfo>();
    public long armyId;
    public int cityId;

    public RankResponse() {
        this.protocolId = 24006;
    }

    /**
     * Sets the type first and then calls setPage, which clears any pending position query.
     */
    public void prepareRequest(int page, byte rankType) {
        this.rankType = rankType;
        setPage(page);
    }

    public void setPage(int page) {
        this.currentPage = page;
        request();
    }

    /** Drops the position query, so the next send asks for currentPage. */
    public void request() {
        this.armyId = 0;
        this.cityId = 0;
    }

    /**
     * Sets only armyId and rankType; cityId comes from setCityId. Both have to be set after any
     * setPage, which would clear them.
     */
    public void setTarget(long armyId, byte rankType) {
        this.armyId = armyId;
        this.rankType = rankType;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getSelectedRank() {
        return selectedRank;
    }

    @Override
    public PacketBuffer buildRequest() {
        // The body is the page as an int, the type as a byte, the army as a long and the city as
        // an int. Page 1 with setTarget(42, 2) and setCityId(7) writes 1, 2, 42, 7.
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(currentPage);
        buffer.writeByte(rankType);
        buffer.writeLong(armyId);
        buffer.writeInt(cityId);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode == 1) {
            // The page and type come back from the server, so after a position query currentPage
            // is the page that holds that position.
            currentPage = buffer.readInt();
            totalPage = buffer.readInt();
            rankType = buffer.readByte();
            selectedRank = buffer.readInt();
            int count = buffer.readInt();
            // A fresh list each time, so the previous page's officers are dropped.
            officers = new ArrayList<OfficerInfo>();
            for (int i = 0; i < count; i++) {
                OfficerInfo officer = new OfficerInfo();
                officer.read(buffer);
                officers.add(officer);
            }
        }
    }
}
