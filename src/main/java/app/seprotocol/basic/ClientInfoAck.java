package app.seprotocol.basic;

/**
 * The name the server window reads protocol 1 under; one instance with ClientInfo.
 */
public class ClientInfoAck extends ClientInfo {
}
