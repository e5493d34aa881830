package app.shop.order;

import app.battle.model2.ItemInfo;
import app.core.message.GameEvent;
import app.seprotocol.extended.BuffItemData;
import app.ui.dialog.TabWindow;

/**
 * A chest purchase: what to buy, from which chest, and the window to refresh afterwards; the
 * market handler's event 14.
 */
public class OrderRequest extends GameEvent {
	public ItemInfo item;
	public TabWindow window;
	public BuffItemData chestItem;
	public int chestType;
}
