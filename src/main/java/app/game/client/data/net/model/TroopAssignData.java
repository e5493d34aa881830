package app.game.client.data.net.model;

import app.client.game.data.net.rank.RankListData;

/**
 * Protocol 24013 under the name the ranking search handlers use.
 */
public class TroopAssignData extends RankListData {
}
