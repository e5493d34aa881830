/*
 * Supplies a paged grid with treasure items held in the shared ItemListMessage, which stores them
 * per page in pagesById, 24 to a page with pages numbered from 1. getCount totals the loaded
 * pages, and getView maps a flat index to its page and slot before binding name, quality colour,
 * count, lock icon and an async icon. Each cell's click opens a TreasureDetailPanel while the
 * pager's sliding is enabled, and otherwise toggles its checkbox. refreshState keeps in
 * highestCount the largest firstPage seen for the current position value.
 */
package app.battle.popup;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.medal.ui.MedalTextColor;
import app.net.GameData;
import app.net.message.payload.ItemListMessage;
import app.net.message.reply.TreasureItem;
import app.ui.dialog.TabWindow;

import java.util.ArrayList;
import java.util.HashMap;

public class TreasureAdapter implements GridPagerView.PageDataSource {

	public final TabWindow host;
	public TreasureBagPage pageController;
	/**
	 * Keyed by flat index and replaced on each getView; getViewHolder returns null for an index
	 * not yet bound.
	 */
	public HashMap<Integer, ShopItemHolder> viewHolders;
	public int highestCount = 0;
	
	public TreasureAdapter(TabWindow host,TreasureBagPage pager) {
		this.host = host;
		pageController = pager;
		refreshState();
		viewHolders = new HashMap<Integer, ShopItemHolder>();
	}

	public Object getViewHolder(int index) {
		if (viewHolders.containsKey(index)) {
			return viewHolders.get(index);
		}
		return null;
	}
	
	public void refreshState() {
		ItemListMessage data = (ItemListMessage)GameData.getInstance().getData(12005);
		// Nothing is recorded while itemCount is zero or less.
		if (data.itemCount<=0) return;
		// A new position starts over, so highestCount is the largest firstPage seen since position
		// last changed.
		if (data.position!=lastVersion) {
			lastVersion = data.position;
			highestCount = 0;
		}
		if (highestCount<data.firstPage) {
			highestCount = data.firstPage;
		}
	}
	
	/**
	 * Compared with data.position in refreshState; it starts at 0.
	 */
	public int lastVersion;
	
	@Override
	public int getCount()
	{
		ItemListMessage data = (ItemListMessage)GameData.getInstance().getData(12005);
		int count = 0;
		// Sums the size of every page list, so only loaded pages count.
		if (data.items!=null) {
			for (Integer key : data.pagesById.keySet()) {
				count += data.pagesById.get(key).size();
			}
		}
		
		return count;
	}

	@Override
	public android.view.View getView(int index, android.view.View convertView, android.view.ViewGroup container)
	{
		ShopItemHolder holder;
		if (convertView==null) {
			convertView = View.inflate(GameActivity.instance, R.layout.treasure_item, null);
			holder = new ShopItemHolder(convertView);
			holder.nameViews[0] = (TextView)convertView.findViewById(R.id.treasure_item_name);
			holder.nameViews[1] = (TextView)convertView.findViewById(R.id.treasure_item_count);
			holder.imageViews[0] = (ImageView)convertView.findViewById(R.id.treasure_item_icon);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.treasure_item_checkbox);
			holder.iconView = (ImageView)convertView.findViewById(R.id.lock_icon);
			convertView.setTag(holder);
		} else {
			holder = (ShopItemHolder)convertView.getTag();
		}
		viewHolders.put(index, holder);
		ItemListMessage data = (ItemListMessage)GameData.getInstance().getData(12005);
		// 每页24个，页号从1开始
		int srcIndex = index+1,current = srcIndex%24,group = srcIndex/24;
		if (current!=0) {
			group+=1;
		}
		// Every earlier page must hold a full 24 items and this page must be loaded, otherwise pageItems
		// is null or the slot is wrong.
		ArrayList<TreasureItem> pageItems = data.pagesById.get(group);
		int lastIndex = srcIndex-(group-1)*24;
			
		final TreasureItem item = pageItems.get(lastIndex-1);		
		holder.item = item;
		holder.nameViews[0].setText(item.name);
		MedalTextColor.setQualityColor(holder.nameViews[0], item.quality);
		holder.nameViews[1].setText("x"+GameUtils.formatNumber(item.count));
		// The default image is set first so a recycled cell never shows the previous item's icon
		// while loading.
		holder.imageViews[0].setImageResource(R.drawable.net_img_default);
		holder.iconView.setVisibility(item.lockState==1?View.VISIBLE:View.GONE);
		ShopItemHolder snapshot = holder;
		Bitmap bitmap = ImageLoader.loadByIdAsync(item.iconId, SpriteType.cimelia, new ImageLoader.LoadCallback() {
			
			@Override
			public void onImageLoaded(Bitmap bitmap, String url) {
				// A late load is dropped if the cell has since been rebound to another item.
				if (snapshot.item == item) {
					snapshot.imageViews[0].setImageBitmap(bitmap);
				}
			}
		});	
		// A bitmap returned at once is shown without waiting for the callback.
		if (bitmap!=null) {
			holder.imageViews[0].setImageBitmap(bitmap);
		}
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				SoundPlayer.playButtonSound((byte)0);
				// With sliding enabled the tap opens the detail panel; otherwise it toggles the
				// checkbox, and locked items cannot be toggled.
				if (pageController.getPager().refreshView.getSlidingEnable()) {
					SoundPlayer.playButtonSound((byte)0);
					GameActivity.instance.windowManager.show(new TreasureDetailPanel(host,item));
				} else {
					if (snapshot.item.lockState == 1) {
						return;
					}
					snapshot.checkBox.setChecked(!snapshot.checkBox.isChecked());
				}
			}
		});
		return convertView;
	}
}
