package app.net.army;

/**
 * Anti-plunder defence of a city (protocol 2013); same layout as the anti-conquest one.
 */
public class PlunderArmyData extends ConquestArmyData {

	public PlunderArmyData() {
		protocolId = 2013;
	}
}
