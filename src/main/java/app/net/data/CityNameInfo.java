package app.net.data;

import app.net.message.PlayerNameProtocol;

/**
 * Protocol 2021 (rename a city) under the name the city header uses for the new name.
 */
public class CityNameInfo extends PlayerNameProtocol {
}
