package app.net.pve;

import game.protocol.village.RankList;

/**
 * The name the login switch reads protocol 21008 under; one instance with RankList.
 */
public class PveStatus extends RankList {
}
