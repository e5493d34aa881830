package app.battle.model2;

/**
 * One resource's production as ResourceProducer.getProduction works it out: the base rate, each
 * bonus with the base it is taken from, and the channel bonus with its percent.
 */
public class ProductionInfo {

	public long baseRate;
	public long totalBonus;
	public long totalBase;
	public long capacityBonus;
	public long capacityBase;
	public long limitBonus;
	public long limitBase;
	public long bonusRate;
	public long bonusPercent;
}
