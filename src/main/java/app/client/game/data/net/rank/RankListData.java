package app.client.game.data.net.rank;

import app.net.data.TorvaNorRankData;

/**
 * The name the search command reads 24013 under; the same protocol as TorvaNorRankData.
 */
public class RankListData extends TorvaNorRankData {
}
