package app.game.client.data.net.armylist;

import app.net.army.ArmyIntelData;

/**
 * Protocol 19008 as the fight list refreshes it.
 */
public class ArmyListRequest extends ArmyIntelData {

	public void setParams(byte type, int page) {
		setMode(type, page);
	}
}
