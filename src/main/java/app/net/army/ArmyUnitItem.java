package app.net.army;

/**
 * One troop line of an army: unit type and count.
 */
public class ArmyUnitItem {
	public int unitType;
	public int count;
}
