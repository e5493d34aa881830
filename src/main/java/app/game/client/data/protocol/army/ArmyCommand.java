package app.game.client.data.protocol.army;

import app.net.city.CityProtocol;

/**
 * Protocol 2002 (switch to another city) under the name the field window uses.
 */
public class ArmyCommand extends CityProtocol {

	public void setTargetId(long cityId) {
		setCityId(cityId);
	}
}
