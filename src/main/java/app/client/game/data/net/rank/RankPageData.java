package app.client.game.data.net.rank;

import app.net.data.UnionRankData;

/**
 * The name the search command reads 24015 under; the same protocol as UnionRankData.
 */
public class RankPageData extends UnionRankData {
}
