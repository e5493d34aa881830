/*
 * Army group challenge ranking page 24007. RankInfo reads the selected rank and the count, and
 * ArmyGroupRankEntry reads each row itself.
 */
package app.game.client.data.net.model;

import app.net2.buffer.PacketBuffer;

import base.client.game.engine.net.rank.ArmyGroupRankEntry;

/**
 * Army group challenge ranking, one page (24007).
 */
public class TorvaNorRankInfo extends RankInfo<ArmyGroupRankEntry> {

    public TorvaNorRankInfo() {
        this.protocolId = 24007;
    }

    @Override
    protected ArmyGroupRankEntry readEntry(PacketBuffer buffer) {
        ArmyGroupRankEntry entry = new ArmyGroupRankEntry();
        entry.read(buffer);
        return entry;
    }
}
