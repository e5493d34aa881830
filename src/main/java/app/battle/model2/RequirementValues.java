package app.battle.model2;

/**
 * The upgrade requirements of the building last shown in the level-up window (from 17007), kept
 * for the sprite that deducts the resources when the upgrade starts.
 */
public class RequirementValues {

	public static int wallLevel;
	public static int moneyRate;
	public static int population;
	public static int stamina;
	public static int foodRate;
	public static int prosperity;
}
