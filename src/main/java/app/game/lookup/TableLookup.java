/*
 * Static lookups over item data cached in GameData: the 8005 item store, the 12001 paged items and
 * the 12005 item list. getItemList maps a type code to one of their lists, and findItemByCode
 * scans that list. getItemByCategory sends category 6 to the 12001 key map and category 9 to the
 * 12005 key map. setRankColor colors a TextView by rank.
 */
package app.game.lookup;

import app.net.GameData;
import app.net.message.payload.ItemListMessage;
import app.net.message.payload.PagedItemsMessage;
import app.net.message.reply.ItemStore;
import app.net.message.reply.TreasureItem;

import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.List;

public class TableLookup {

	public static TreasureItem getItemById(long id) {
		return ((PagedItemsMessage)GameData.getInstance().get(12001)).itemsByKey.get(id);
	}

	/**
	 * A linear scan that returns the first item whose code matches, or null when none does; for
	 * example, type 6 searches the 12001 items.
	 */
	public static TreasureItem findItemByCode(int type, int code) {
		List<TreasureItem> items = getItemList(type);
		for (int i = 0; i < items.size(); i++) {
			TreasureItem cur = items.get(i);
			if (cur.code == code) {
				return cur;
			}
		}
		return null;
	}

	public static TreasureItem getItemByCategory(int category, long key) {
		// Categories other than 6 and 9 return null.
		if (category == 6) {
			return getItemById(key);
		} else if (category == 9) {
			return getEquipById(key);
		}
		return null;
	}

	public static TreasureItem getEquipById(long id) {
		return ((ItemListMessage)GameData.getInstance().get(12005)).itemsByKey.get(id);
	}
	/**
	 * Item list for a type code (0, 3, 4, 5, 6, 9); other codes fall back to generalItems.
	 */
    public static List<TreasureItem> getItemList(int type) {
    	ItemStore store = (ItemStore)GameData.getInstance().get(8005);
    	switch (type) {
			case 0:
				return 	store.allItems;
			case 3:
				return 	store.generalItems;
			case 4:
				return 	store.type4Items;
			case 5:
				return 	store.type5Items;
			case 6:
				return ((PagedItemsMessage)GameData.getInstance().get(12001)).items;
			case 9:
				return ((ItemListMessage)GameData.getInstance().get(12005)).items;
		}
    	return store.generalItems;
    }

	/**
	 * Ranks 4–6 get blue, 7–8 golden and 9–10 violet. Any other rank, such as 3 or 11, keeps the
	 * green default.
	 */
	public static void setRankColor(byte rank, TextView tv) {
		int color = GameActivity.instance.getResources().getColor(R.color.green);
		if (rank >= 4 && rank <= 6) {
			color =	 GameActivity.instance.getResources().getColor(R.color.blue);
		} else if (rank >= 7 && rank <= 8) {
			color =	 GameActivity.instance.getResources().getColor(R.color.golden);
		} else if (rank >= 9 && rank <= 10) {
			color =	 GameActivity.instance.getResources().getColor(R.color.violet);
		}
		tv.setTextColor(color);
	}
}
