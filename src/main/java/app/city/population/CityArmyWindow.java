/*
 * Lists the city's armies in a paged grid, and tapping a cell sends that army's unit type when a
 * level check passes. createContentView fetches the list from the game data stored under key 2003,
 * filtered with the byte 2, and keeps it in armyList. The inner adapter reads armyList for both
 * the cell count and each cell's content. The grid's item count is set once at creation, and
 * selecting the tab only asks the grid to refresh its pages; armyList itself is fetched only in
 * createContentView.
 */
package app.city.population;

import app.battle.action.UnitSendAction;
import app.battle.map.TileCodes;
import app.city.stats.CityStats;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.net.GameData;
import app.net.ProtocolRegistry;
import app.net.ServerConfig;
import app.net.data.ArmyEntry;
import app.net.data.ArmyListData;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class CityArmyWindow extends TabWindow {

	/**
	 * Assigned in createContentView, which must have run before onSelected calls refreshDialog,
	 * since refreshDialog dereferences it.
	 */
	public GridPagerView gridPagerView;

	/**
	 * Shared with ArmyAdapter, which indexes it by grid position, so it must not be null once the
	 * grid asks for cells.
	 */
	public ArrayList<ArmyEntry> armyList;

	public CityArmyWindow(int tab) {
		super(GameActivity.instance);
		this.setTitleRes(tab);
	}

	/**
	 * Feeds the grid from the outer window's armyList. It also needs the outer window for activity
	 * and getOwner.
	 */
	public class ArmyAdapter implements GridPagerView.PageDataSource {

		public class ArmyViewHolder {
			public ImageView ivIcon;
			public TextView tvName;
			public TextView tvCount;
		}

		@Override
		public int getCount() {
			return armyList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ArmyViewHolder holder = null;
			// Recycles cells: a new view is inflated only when none is passed in, and its three
			// child views are cached in a holder stored as the view's tag. A reused view gets its
			// holder back from that tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.cityinfo_list_item_army_and_city_defense,
						null);
				holder = new ArmyViewHolder();
				holder.ivIcon = (ImageView) convertView
						.findViewById(R.id.cityinfo_list_image_army);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.cityinfo_list_army_name);
				holder.tvCount = (TextView) convertView
						.findViewById(R.id.cityinfo_list_army_num);
				convertView.setTag(holder);
			} else {
				holder = (ArmyViewHolder) convertView.getTag();
			}
			// The sprite key combines the unit type with the current ServerConfig.level, so the
			// same type can show a different icon at another level.
			int rank = ServerConfig.level;
			final ArmyEntry armyEntry = armyList.get(position);
			ImageLoader.showImage(TileCodes.makeKey(
					armyEntry.type, rank), SpriteType.army,
					holder.ivIcon);
			holder.tvName.setText(ProtocolRegistry.getDisplayName(ServerConfig.level,
					armyEntry.type));
			holder.tvCount.setText("x" + GameUtils.formatNumber(armyEntry.count));
			// The listener is replaced on every bind, so a recycled cell always acts on the entry
			// for its current position, captured in the final armyEntry.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					int maxLevel = CityStats.maxLevelOf(7);
					// The send goes ahead only when CityStats.maxLevelOf(7) is above zero; a
					// result of zero or less shows a toast instead.
					if (maxLevel > 0) {
						new UnitSendAction(armyEntry.type, 7, getOwner()).execute();
					} else {
						MainSceneUi.instance().animToast.show(R.string.nv01s256);
					}
				}
			});
			return convertView;
		}
	}

	@Override
	public View createContentView() {
		ArmyListData data = (ArmyListData) GameData.getInstance().getData(2003);
		armyList = data.getArmies((byte) 2);
		ArmyAdapter adapter = new ArmyAdapter();
		gridPagerView = new GridPagerView(GameActivity.instance, 2, adapter);
		gridPagerView.setEmptyTextResId(R.string.nv01s026);
		// Sized from armyList at creation; later changes to the list do not change this count
		// here.
		gridPagerView.setItemCount(adapter.getCount());
		gridPagerView.setRefreshing(false);
		return gridPagerView.getRootView();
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
		refreshDialog();
	}

	@Override
	public void onRefresh() {
	}

	public final void refreshDialog() {
		gridPagerView.refreshPages();
	}
}
