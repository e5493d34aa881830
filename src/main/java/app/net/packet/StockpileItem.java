package app.net.packet;

/**
 * One speed-up item offered for an alarm: how many are owned, and its base price (the panel
 * scales it by the token rate).
 */
public class StockpileItem {
	public int id;
	public String name;
	public String description;
	public int iconId;
	public int count;
	public int basePrice;
}
