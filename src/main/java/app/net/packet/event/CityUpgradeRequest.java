package app.net.packet.event;

/**
 * Protocol 14005 under the name the city upgrade step uses.
 */
public class CityUpgradeRequest extends TimestampRequest {
}
