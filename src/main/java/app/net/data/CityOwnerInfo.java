package app.net.data;

import app.net.world.SearchPacket;

/**
 * Protocol 2004 under the name the city header uses for the region of the current city.
 */
public class CityOwnerInfo extends SearchPacket {
}
