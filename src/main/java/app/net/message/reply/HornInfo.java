package app.net.message.reply;

/**
 * One entry of the 8018 list: a gathering horn the player can take on an expedition (its item,
 * icon, name, description, how many are owned, its price and what it adds) as the expedition
 * pages read it.
 */
public class HornInfo {
	public int id;
	public int itemId;
	public int iconId;
	public String name;
	public String desc;
	public int count;
	public int price;
	public int bonusValue;
	public int reduction;
	public String armyLimitIncrease;
}
