package app.net.packet;

/**
 * One fight of the 20013 fight list: the target, its place and the troops or reward involved.
 */
public class FightShowItem {

	public long id;
	public byte type;
	public byte side;
	public String targetName;
	public byte targetType;
	public String title;
	public int posX;
	public int posY;
	public String iconId;
	public int amount;
	public byte status;
	public String campaignName;
	public String campaignIcon;
	/** The fight's time left in ms (set by the 20013 parser after the constructor). */
	public long timeMillis;

	public FightShowItem(long id, byte type, byte side, String targetName, byte targetType, String title, int posX,
			int posY, String iconId, int amount, byte status, String campaignName, String campaignIcon) {
		this.id = id;
		this.type = type;
		this.side = side;
		this.targetName = targetName;
		this.targetType = targetType;
		this.title = title;
		this.posX = posX;
		this.posY = posY;
		this.iconId = iconId;
		this.amount = amount;
		this.status = status;
		this.campaignName = campaignName;
		this.campaignIcon = campaignIcon;
	}
}
