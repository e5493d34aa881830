package app.client.game.data.net.rank;

import app.game.client.data.net.model.TorvaNorRankInfo;

/**
 * The name the search pages read 24007 under; the same protocol as TorvaNorRankInfo.
 */
public class ArmyGroupRankInfo extends TorvaNorRankInfo {
}
