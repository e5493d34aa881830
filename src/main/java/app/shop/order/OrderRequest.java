package app.shop.order;

import app.battle.model2.ItemInfo;
import app.seprotocol.extended.BuffItemData;
import app.ui.dialog.TabWindow;

/**
 * A chest purchase: what to buy, from which chest, and the window to refresh afterwards.
 */
public class OrderRequest {
	public ItemInfo item;
	public TabWindow window;
	public BuffItemData chestItem;
	public int chestType;
}
