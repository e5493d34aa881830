package app.net.army;

/**
 * One resource an army carries: resource type and amount.
 */
public class ResourceItem {
	public int resourceType;
	public int amount;
}
