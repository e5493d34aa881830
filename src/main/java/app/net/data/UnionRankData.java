/*
 * Binds the union ranking page to protocol 24015 and turns each row into a UnionRankItem.
 */
package app.net.data;

import app.net2.buffer.PacketBuffer;

/**
 * Union competition ranking, one page (24015).
 */
public class UnionRankData extends CompetitionRankData<UnionRankItem> {

    public UnionRankData() {
        this.protocolId = 24015;
    }

    /**
     * Called once per row by CompetitionRankData.readRows. Each call consumes exactly one row.
     */
    @Override
    protected UnionRankItem readItem(PacketBuffer buffer) {
        UnionRankItem item = new UnionRankItem();
        item.read(buffer);
        return item;
    }
}
