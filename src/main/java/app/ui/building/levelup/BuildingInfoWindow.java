/*
 * Shows details for one building: the title joins a unit name with the sprite's level, the left
 * pane shows that name, a badge icon and a countdown, the right pane lists the packet's nonzero
 * counts, and the bottom button closes the window and calls the sprite's requestBuild. Two sources
 * feed it: the BuildingSprite passed in, which supplies the level and the build request, and the
 * CityInfo packet read from GameData in the constructor. Every pane and the title read that same
 * building field.
 */
package app.ui.building.levelup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.ProtocolRegistry;
import app.net.packet.map.CityInfo;
import app.battle.map.BuildingSprite;
import app.city.stats.CityIconTables;
import app.game.hud.IntTriple;
import app.ui.dialog.TwoPaneWindow;

import java.util.ArrayList;

/**
 * A two-pane window whose panes and bottom bar are built from the building field and the sprite.
 */
public class BuildingInfoWindow extends TwoPaneWindow {

	public final BuildingSprite buildingSprite;
	public final CityInfo building;

	public BuildingInfoWindow(BuildingSprite buildingSprite) {
		super(GameActivity.instance, null);
		this.buildingSprite = buildingSprite;
		// The cast requires the packet stored under this id to be a CityInfo, otherwise a
		// ClassCastException is thrown.
		this.building = ((CityInfo) GameData.getInstance().getPacket(17007));
		String buildingName = ProtocolRegistry.getUnitName(this.building.buildingCount);
		int level = this.buildingSprite.buildingData.x;
		// The level comes from the sprite, not the packet, and is the single argument to the
		// format string resource; for level 3 the title is the unit name followed by that resource
		// formatted with 3.
		setTitle(buildingName + String.format(this.activity.getString(R.string.S09988), new Object[] { Integer.valueOf(level) }));
	}

	@Override
	public View createBottomView() {
		// The bottom bar holds a single button wired here.
		LinearLayout layout = (LinearLayout) View.inflate(this.activity, R.layout.building_del_bottom_layout, null);
		((Button) layout.findViewById(R.id.building_del_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On click the sound plays first, then the window closes, and only then is the
				// sprite's request issued.
				SoundPlayer.playButtonSound((byte) 0);
				BuildingInfoWindow.this.baseWindow.closeWindow();
				BuildingInfoWindow.this.buildingSprite.requestBuild();
			}
		});
		return layout;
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
	}

	@Override
	public View createLeftView() {
		View v = View.inflate(this.activity, R.layout.building_sub_left_layout, null);
		TextView titleText = (TextView) v.findViewById(R.id.left_title_text);
		titleText.setText(ProtocolRegistry.getUnitName(this.building.buildingCount));
		TextView countdownText = (TextView) v.findViewById(R.id.building_finishtime_txt);
		countdownText.setText(R.string.nv01s563);
		TextView countdown = (TextView) v.findViewById(R.id.building_finishtime);
		// The countdown uses expireTime only when hasExtra is exactly 1. Any other value, such as
		// 0, formats 0L instead.
		countdown
				.setText(GameUtils.formatCountdown(this.building.hasExtra == 1 ? this.building.expireTime : 0L));
		ImageView iconView = (ImageView) v.findViewById(R.id.left_layout_icon);
		// buildingCount is used directly as an array index, so it must lie inside badgeIcons or an
		// ArrayIndexOutOfBoundsException is thrown.
		iconView.setImageResource(CityIconTables.badgeIcons[this.building.buildingCount]);
		return v;
	}

	@Override
	public View createRightView() {
		View v = View.inflate(this.activity, R.layout.building_leveldown_right_layout, null);
		TextView leveldownInfoText = (TextView) v.findViewById(R.id.curr_level_des);
		leveldownInfoText.setText(this.building.cityName);

		// Rows are loaded before the adapter is attached, so the list shows them on first layout.
		ConditionListAdapter listAdapter = new ConditionListAdapter();
		listAdapter.loadItems();
		ListView listView = (ListView) v.findViewById(R.id.panel_conditons_list);
		listView.setAdapter(listAdapter);
		// The list is for display only, and disabling it turns off its row interaction.
		listView.setEnabled(false);
		return v;
	}

	/**
	 * Each row is an IntTriple: first is an icon drawable resource, second is the count shown as
	 * text, and third is a label string resource.
	 */
	public class ConditionListAdapter extends BaseAdapter {
		public final ArrayList<IntTriple> items;

		public ConditionListAdapter() {
			this.items = new ArrayList<>();
		}

		public void loadItems() {
			// Clearing first makes loadItems repeatable without duplicate rows.
			this.items.clear();

			IntTriple conditionItem;
			// Only positive counts get a row. Rows always appear in this order: heroCount, score,
			// itemCount, levelUp, troopCount. With score 50, troopCount 10 and the rest 0, there
			// are two rows, score then troopCount.
			if (BuildingInfoWindow.this.building.heroCount > 0) {
				conditionItem = new IntTriple();
				conditionItem.second = BuildingInfoWindow.this.building.heroCount;
				// The icon and label table indexes do not follow the field order, so keep each
				// pair together when moving a block.
				conditionItem.first = CityIconTables.resIcons[0];
				conditionItem.third = CityIconTables.sideTextIds[5];
				this.items.add(conditionItem);
			}

			if (BuildingInfoWindow.this.building.score > 0) {
				conditionItem = new IntTriple();
				conditionItem.second = BuildingInfoWindow.this.building.score;
				conditionItem.first = CityIconTables.resIcons[1];
				conditionItem.third = CityIconTables.sideTextIds[0];
				this.items.add(conditionItem);
			}

			if (BuildingInfoWindow.this.building.itemCount > 0) {
				conditionItem = new IntTriple();
				conditionItem.second = BuildingInfoWindow.this.building.itemCount;
				conditionItem.first = CityIconTables.resIcons[4];
				conditionItem.third = CityIconTables.sideTextIds[1];
				this.items.add(conditionItem);
			}

			if (BuildingInfoWindow.this.building.levelUp > 0) {
				conditionItem = new IntTriple();
				conditionItem.second = BuildingInfoWindow.this.building.levelUp;
				conditionItem.first = CityIconTables.resIcons[3];
				conditionItem.third = CityIconTables.sideTextIds[2];
				this.items.add(conditionItem);
			}

			if (BuildingInfoWindow.this.building.troopCount > 0) {
				conditionItem = new IntTriple();
				conditionItem.second = BuildingInfoWindow.this.building.troopCount;
				conditionItem.first = CityIconTables.resIcons[2];
				conditionItem.third = CityIconTables.sideTextIds[3];
				this.items.add(conditionItem);
			}
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			// This returns the boxed position, not the IntTriple, so row data has to be read from
			// items.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ConditionViewHolder holder;
			View res;
			// A fresh row is inflated and its holder is stored as the tag. A recycled row reuses
			// the tag, so every row of this layout must carry a ConditionViewHolder.
			if (convertView == null) {
				res = LayoutInflater.from(BuildingInfoWindow.this.activity).inflate(R.layout.res_back_list_item, null);
				holder = new ConditionViewHolder();
				holder.infoText = ((TextView) res.findViewById(R.id.item_conditions_info));
				holder.iconView = ((ImageView) res.findViewById(R.id.item_conditions_icon));
				holder.nameText = ((TextView) res.findViewById(R.id.item_conditions_name));
				res.setTag(holder);
			} else {
				res = convertView;
				holder = (ConditionViewHolder) res.getTag();
			}
			bindView(holder, position);
			return res;
		}

		public final void bindView(ConditionViewHolder holder, int pos) {
			IntTriple conditionItem = this.items.get(pos);

			// The count is turned into a String because setText(int) would treat the number as a
			// resource id; a second of 50 shows "50".
			String count = "" + conditionItem.second;
			holder.infoText.setText(count);
			// third is a string resource id, so this setText(int) overload resolves it to the
			// label text.
			holder.nameText.setText(conditionItem.third);
			holder.iconView.setImageResource(conditionItem.first);
		}

		public class ConditionViewHolder {
			public TextView infoText;
			public TextView nameText;
			public ImageView iconView;
		}
	}
}
