package app.seprotocol.basic;

/**
 * The name the server window reads protocol 2 under; one instance with RankList.
 */
public class ServerListAck extends RankList {
}
