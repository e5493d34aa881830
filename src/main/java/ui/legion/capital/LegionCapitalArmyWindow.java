/*
 * Capital tab showing the city's army slots in a paged grid. CapitalArmyAdapter reads the slots
 * list of the cached 14013 CityDetail and draws each slot as a sprite, a display name and a count
 * prefixed with x. The grid receives its item count once, while the content view is built, and
 * onRefresh only asks it to redraw its pages.
 */
package ui.legion.capital;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.battle.map.TileCodes;
import app.list.GridPagerView;
import app.net.GameData;
import app.net.ProtocolRegistry;
import app.net.ServerConfig;
import app.net.packet.event.CityDetail;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class LegionCapitalArmyWindow extends TabWindow {
	public GridPagerView armyDialog;

	public LegionCapitalArmyWindow() {
		super(GameActivity.instance, null);
		setTitleRes(R.string.S10144);
	}

	@Override
	public View createContentView() {
		CapitalArmyAdapter adapter = new CapitalArmyAdapter();
		armyDialog = new GridPagerView(GameActivity.instance, 2, adapter);
		armyDialog.setEmptyTextResId(R.string.nv01s157);
		// The item count is read from the adapter at creation time and handed to the grid here.
		armyDialog.setItemCount(adapter.getCount());
		armyDialog.setRefreshing(false);
		return armyDialog.getRootView();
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
	}

	@Override
	public void onRefresh() {
		refreshDialog();
	}

	/**
	 * Requires createContentView to have run, since armyDialog is assigned there.
	 */
	public final void refreshDialog() {
		armyDialog.refreshPages();
	}

	/**
	 * Data source for the grid pages; unlike the BaseAdapter classes it supplies only a count and
	 * views.
	 */
	public class CapitalArmyAdapter implements GridPagerView.PageDataSource {
		public CityDetail armyInfo;

		public CapitalArmyAdapter() {
			super();
			// The adapter keeps this reference, so if the same CityDetail object is updated in
			// place, its slots are read afresh on the next redraw without rebuilding the adapter.
			this.armyInfo = (CityDetail) GameData.getInstance().getProtocol(14013);
		}

		@Override
		public int getCount() {
			return armyInfo.slots.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CapitalArmyViewHolder mHolder;

			// The holder is created only for a newly inflated cell and kept as the tag, so a
			// recycled cell reuses its three view lookups.
			if (convertView == null) {

				convertView = LayoutInflater.from(GameActivity.instance).inflate(R.layout.cityinfo_list_item_army_and_city_defense, null);
				mHolder = new CapitalArmyViewHolder();
				mHolder.icon = (ImageView) convertView.findViewById(R.id.cityinfo_list_image_army);
				mHolder.name = (TextView) convertView.findViewById(R.id.cityinfo_list_army_name);
				mHolder.count = (TextView) convertView.findViewById(R.id.cityinfo_list_army_num);

				convertView.setTag(mHolder);
			} else {
				mHolder = (CapitalArmyViewHolder) convertView.getTag();
			}
			int serverId;
			int level;
			// The slot's id feeds both the sprite key and the display name, together with the
			// global level, so icon and label always match. For example, a slot with id 7 and
			// count 1500 shows the art and name for id 7 and the text x followed by
			// formatNumber(1500).
			CityDetail.Member army = armyInfo.slots.get(position);
			serverId = army.id;
			level = ServerConfig.level;
			ImageLoader.showImage(TileCodes.makeKey(serverId, level), SpriteType.army, mHolder.icon);
			mHolder.name.setText(ProtocolRegistry.getDisplayName(level, serverId));
			mHolder.count.setText("x" + GameUtils.formatNumber(army.count));
			return convertView;
		}

		/** 优化listview */
		public class CapitalArmyViewHolder {

			public ImageView icon;
			public TextView name;
			public TextView count;
		}
	}

}
