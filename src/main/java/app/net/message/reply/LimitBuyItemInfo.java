package app.net.message.reply;

import app.net2.buffer.PacketBuffer;

/**
 * A limited shop item as 7007 sends it: what is left of its limit (leftCount, buyableCount for
 * this player) and for how long (leftSeconds). itemId/itemType name what is bought; imageId is
 * the currency it is paid with.
 */
public class LimitBuyItemInfo {

	private int shopId;
	private int shopIndex;
	private int limitType;
	private int itemId;
	private int itemType;
	private String name;
	private String description;
	private int iconId;
	private int imageId;
	private int price;
	private int leftCount;
	private int buyableCount;
	private long leftSeconds;

	public void read(PacketBuffer buffer) {
		shopId = buffer.readInt();
		shopIndex = buffer.readInt();
		limitType = buffer.readByte();
		itemId = buffer.readInt();
		itemType = buffer.readInt();
		name = buffer.readString();
		description = buffer.readString();
		iconId = buffer.readInt();
		imageId = buffer.readInt();
		price = buffer.readInt();
		leftCount = buffer.readInt();
		buyableCount = buffer.readInt();
		leftSeconds = buffer.readLong();
	}

	public int getShopId() {
		return shopId;
	}

	public int getShopIndex() {
		return shopIndex;
	}

	public int getLimitType() {
		return limitType;
	}

	public int getItemId() {
		return itemId;
	}

	public int getItemType() {
		return itemType;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public int getImageId() {
		return imageId;
	}

	public int getPrice() {
		return price;
	}

	/**
	 * Sets the price, for shops that sell the item at their own price.
	 */
	public void setAmount(int amount) {
		this.price = amount;
	}

	public int getLeftCount() {
		return leftCount;
	}

	public int getBuyableCount() {
		return buyableCount;
	}

	public long getLeftSeconds() {
		return leftSeconds;
	}
}
