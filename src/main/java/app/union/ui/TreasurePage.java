/*
 * Shows the treasures in a GridPagerView fed by an inner adapter that reads the servers list of
 * the ServerListPacket cached under key 5057. Selecting or refreshing the tab reloads that list,
 * refreshes the pages and resets the item count. Tapping a cell opens a TreasureUsePanel in the
 * base window with the item's name, count, image id and description.
 */
package app.union.ui;

import app.battle.popup.ShopItemHolder;
import app.battle.popup.TreasureUsePanel;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.net.GameData;
import app.net.message.data.ServerListPacket;
import app.net.message.reply.TreasureItem;
import app.ui.dialog.TabWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.List;

public class TreasurePage extends TabWindow {
	public TreasureAdapter adapter;
	public GridPagerView listDialog;

	public TreasurePage(GameActivity activity) {
		super(activity);
		setTitleRes(R.string.nv01s751);
	}

	@Override
	public View getTabView(boolean isGreaterThanHead) {
		View view = super.getTabView(isGreaterThanHead);
		ServerListPacket treasure = (ServerListPacket) GameData.getInstance().getData(5057);
		// The right icon is turned on when the cached list has at least one entry. This code never
		// turns it off, so it stays on if the list later empties.
		if (treasure.servers != null && treasure.servers.size() > 0) {
			setRightIconVisible(true);
		}
		return view;
	}

	@Override
	public View createContentView() {
		adapter = new TreasureAdapter();
		listDialog = new GridPagerView(GameActivity.instance, 2, adapter);
		listDialog.setEmptyTextResId(R.string.S10906);
		listDialog.setRefreshing(false);
		// The adapter's constructor has already loaded the list, so this first count reflects the
		// packet at creation time.
		listDialog.setItemCount(adapter.getCount());
		return listDialog.getRootView();
	}

	@Override
	public View createBottomView() {
		return null;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onSelected() {
		refreshList();
	}

	@Override
	public void onRefresh() {
		refreshList();
	}

	/**
	 * reloadTreasures must run first so that refreshPages and setItemCount see the new list.
	 * getCount returns 0 when the list is null.
	 */
	public final void refreshList() {
		adapter.reloadTreasures();
		listDialog.refreshPages();
		listDialog.setItemCount(adapter.getCount());
	}

	public class TreasureAdapter implements GridPagerView.PageDataSource {
		public Context context;
		public List<TreasureItem> treasures;

		public TreasureAdapter() {
			this.context = GameActivity.instance;
			reloadTreasures();
		}

		public void reloadTreasures() {
			ServerListPacket treasure = (ServerListPacket) GameData
					.getInstance().getData(5057);
			// The adapter holds the packet's list reference rather than a copy of it, so a null
			// list gives a count of 0.
			treasures = treasure.servers;
		}

		@Override
		public int getCount() {
			return treasures != null ? treasures.size() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShopItemHolder holder = null;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.treasure_item, null);
				holder = new ShopItemHolder(convertView);
				holder.nameViews[0] = (TextView) convertView
						.findViewById(R.id.treasure_item_name);
				holder.nameViews[1] = (TextView) convertView
						.findViewById(R.id.treasure_item_count);
				holder.imageViews[0] = (ImageView) convertView
						.findViewById(R.id.treasure_item_icon);
				convertView.setTag(holder);
			} else {
				holder = (ShopItemHolder) convertView.getTag();
			}

			// The item is captured as final for the click listener, and the listener is set again
			// on every bind, so a recycled cell opens its current item.
			final TreasureItem item = treasures.get(position);
			holder.nameViews[0].setText(item.name);
			holder.nameViews[1].setText("x"
					+ GameUtils.formatNumber(item.count));
			ImageLoader.showImageById(item.imageId, SpriteType.cimelia,
					holder.imageViews[0]);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					TreasureUsePanel dialog = new TreasureUsePanel(
							activity, getParentWindow(), item.name, item.count,
							item.imageId, item.description);
					baseWindow.showWindow(dialog);
				}
			});

			return convertView;
		}
	}
}
