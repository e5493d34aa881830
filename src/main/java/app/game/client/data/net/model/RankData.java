package app.game.client.data.net.model;

/**
 * Influence ranking, one page (24016); its rows are those of TorvaNorData.
 */
public class RankData extends TorvaNorData {

    public RankData() {
        this.protocolId = 24016;
    }
}
