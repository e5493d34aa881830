package app.battle.popup;

/**
 * One item of a reward list (RewardAlert and the reward grids). type is the image kind
 * (ImageTypes code, 4 for items) that icon, an image file name, is loaded as; removed marks an
 * item taken away again.
 */
public class ItemData {
	public int id;
	public String name;
	public int count;
	public int type;
	public String icon;
	public int iconId;
	public boolean removed;
	public String introduction;
	public int itemKey;
	public int colorType;
}
