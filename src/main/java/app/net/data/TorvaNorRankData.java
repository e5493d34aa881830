/*
 * Binds the player ranking page to protocol 24013 and turns each row into a PlayerRankItem.
 */
package app.net.data;

import app.net2.buffer.PacketBuffer;

/**
 * Player competition ranking, one page (24013).
 */
public class TorvaNorRankData extends CompetitionRankData<PlayerRankItem> {

    public TorvaNorRankData() {
        this.protocolId = 24013;
    }

    /**
     * Called once per row by CompetitionRankData.readRows. Each call consumes exactly one row.
     */
    @Override
    protected PlayerRankItem readItem(PacketBuffer buffer) {
        PlayerRankItem item = new PlayerRankItem();
        item.read(buffer);
        return item;
    }
}
