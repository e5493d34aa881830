/*
 * City ranking page 24004. RankInfo reads the page, page count and selected rank; here each row is
 * read.
 */
package app.game.client.data.net.model;

import app.net2.buffer.PacketBuffer;

import app.net.message.config.CityRankEntry;

/**
 * City ranking, one page (24004).
 */
public class CityRankInfo extends RankInfo<CityRankEntry> {

    public CityRankInfo() {
        this.protocolId = 24004;
    }

    @Override
    protected CityRankEntry readEntry(PacketBuffer buffer) {
        CityRankEntry entry = new CityRankEntry();
        entry.read(buffer);
        return entry;
    }
}
