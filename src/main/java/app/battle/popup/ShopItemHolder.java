/*
 * Caches the child views of one shop item row so each is looked up once. The constructor fills the
 * text and image arrays from the given row view; checkBox, iconView and item are left for callers
 * to set.
 */
package app.battle.popup;

import app.net.message.reply.TreasureItem;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victorylib.R;

public class ShopItemHolder {

	
	public final int[] nameIds = new int[] {R.id.shop_item_name, R.id.shop_item_price};
	
	public final int[] imageIds = new int[] {R.id.image_shop_item, R.id.image_shop_item_hot, R.id.image_shop_item_onsale};
	
	
	public TextView[] nameViews = new TextView[3];
	
	public ImageView[] imageViews = new ImageView[3];
	
	public CheckBox checkBox;
	
	public ImageView iconView;
	
	public TreasureItem item;
	
	public ShopItemHolder(View view) {
		// Only slots 0 and 1 are filled, matching the two ids in nameIds, so nameViews[2] stays
		// null.
		for (int i = 0; i < 2; i++) {
			nameViews[i] = (TextView) view.findViewById(nameIds[i]);
		}
		for (int i = 0; i < 3; i++) {
			imageViews[i] = (ImageView) view.findViewById(imageIds[i]);
		}
	}
	
}
