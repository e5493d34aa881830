/*
 * Builds the cells of a paged grid, one per army type of a building. Each entry pairs an army id
 * with its data from the cached 3006 request and with a ToggleOptions matched by position from
 * CityStats.collectRoutes. Entries are sorted so that highlighted (locked) ones come last. getView
 * binds each cell's icon, lock marker, name and count, then fills up to five requirement slots
 * from buildRows. Tapping a cell opens a TrainingDialog for that entry.
 */
package app.telrador;

import app.battle.map.TileCodes;
import app.battle.model2.ResourceProducer;
import app.battle.model2.ToggleOptions;
import app.city.stats.CityIconTables;
import app.city.stats.CityStats;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView.PageDataSource;
import app.net.GameData;
import app.net.ServerConfig;
import app.net.packet.ArmyData;
import app.net.packet.SpeedUpInfo;
import app.net.packet.map.BuildingLevel;
import app.net.packet.map.MapCell;
import app.net.packet.map.MapResource;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ArmyListAdapter implements PageDataSource {
	public GameActivity activity = GameActivity.instance;
	public final TrainingQueuePanel factory;
	public final SpeedUpInfo cityData;
	public final ArmyComparator sorter;
	/**
	 * Rebuilt in place by reload and kept in sorter order, so getItem and getView positions index
	 * this sorted list, not the order of cityData.itemIds.
	 */
	public ArrayList<ArmyEntry> entries;

	public Object getItem(int group) {
		return entries.get(group);
	}

	/**
	 * Unmet prerequisites take priority: if any building, tech or cimelia requirement yields a
	 * row, only those rows are returned, all highlighted, and no costs are listed.
	 */
	public ArrayList<ListRow> buildRows(ArmyData resource) {
		ArrayList<ListRow> rows = new ArrayList<ArmyListAdapter.ListRow>();

		List<BuildingLevel> buildings = resource.buildingReqs;
		for (int i = 0; i < buildings.size(); i++) {
			BuildingLevel info = buildings.get(i);
			// A building row appears when maxCount is below minCount, and its value formats
			// minCount with the S10701 string.
			if (info.maxCount < info.minCount) {
				ListRow row = new ListRow();
				row.iconRes = CityIconTables.badgeIcons[info.unitId];
				row.type = SpriteType.building;
				row.title = info.unitName;
				row.value = String.format(activity.getString(R.string.S10701),
						info.minCount);
				row.highlight = true;
				rows.add(row);
			}
		}

		for (int i = 0; i < resource.resourceReqs.size(); i++) {
			MapResource info = resource.resourceReqs.get(i);
			// Rows are made only for techs whose amount is below total, and the sprite key is the
			// numeric id as text.
			if (info.amount < info.total) {
				ListRow row = new ListRow();
				row.label = info.id + "";
				row.type = SpriteType.tech;
				row.title = info.name;
				row.value = String.format(activity.getString(R.string.S10701),
						info.total);
				row.highlight = true;
				rows.add(row);
			}
		}

		for (int i = 0; i < resource.generalReqs.size(); i++) {
			MapCell info = resource.generalReqs.get(i);
			// Cimelia rows use the cell's y as the sprite key and show capacity as a plain number.
			if (info.count < info.capacity) {
				ListRow row = new ListRow();
				row.label = info.y + "";
				row.type = SpriteType.cimelia;
				row.title = info.name;
				row.value = info.capacity + "";
				row.highlight = true;
				rows.add(row);
			}
		}

		if (rows.size() > 0) {
			return rows;
		}

		// Indices 0 to 3 of counts, maxCnts, CityIconTables.resKeys and sideTextIds are paired by
		// index in the loop below, so all four must keep the same food, wood, stone, gold order.
		List<Integer> counts = new ArrayList<Integer>();
		counts.add(Integer.valueOf(resource.foodCost));
		counts.add(Integer.valueOf(resource.woodCost));
		counts.add(Integer.valueOf(resource.stoneCost));
		counts.add(Integer.valueOf(resource.goldCost));

		List<Long> maxCnts = new ArrayList<Long>();

		maxCnts.add(ResourceProducer.getInstance().getStored(0));
		maxCnts.add(ResourceProducer.getInstance().getStored(1));
		maxCnts.add(ResourceProducer.getInstance().getStored(2));
		maxCnts.add(ResourceProducer.getInstance().getStored(3));

		for (int i = 0; i < counts.size(); i++) {
			int amount = counts.get(i);
			// A zero or negative cost gives no row. Example: goldCost 500 with 300 gold stored
			// gives a row valued "500" with highlight true, because 300 < 500; with 800 stored,
			// highlight is false.
			if (amount > 0) {
				ListRow row = new ListRow();
				row.label = CityIconTables.resKeys[i];
				row.type = SpriteType.other;
				row.title = GameActivity.instance
						.getString(CityIconTables.sideTextIds[i]);
				row.value = Integer.toString(amount);
				row.highlight = maxCnts.get(i) < amount;
				rows.add(row);
			}
		}
		return rows;
	}

	public void refresh() {
		reload();
	}

	/**
	 * reload runs at once and reads cityData.itemIds, so the cached 3006 request must already hold
	 * this building's army data when the adapter is built.
	 */
	public ArmyListAdapter(TrainingQueuePanel factory) {
		this.factory = factory;
		entries = new ArrayList<ArmyEntry>();
		cityData = (SpeedUpInfo) GameData.getInstance().getRequest(3006);
		sorter = new ArmyComparator();
		reload();
	}

	public final void reload() {
		entries.clear();
		// toggles may be null or shorter than itemIds, and they are paired with army ids by list
		// index.
		ArrayList<ToggleOptions> toggles = CityStats.collectRoutes(factory.building);
		int total = cityData.itemIds.size();
		for (int i = 0; i < total; i++) {
			ArmyEntry entry = new ArmyEntry();
			entry.armyId = cityData.itemIds.get(i);
			entry.armyData = cityData.getCityData(entry.armyId);
			if (toggles != null && i < toggles.size()) {
				entry.info = toggles.get(i);
			} else {
				entry.info = new ToggleOptions();
				entry.info.enabled = false;
				entry.info.highlighted = true;
			}
			entries.add(entry);
		}
		Collections.sort(entries, sorter);
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This fresh holder is only used when a view is inflated; a recycled view brings back its
		// own holder through the tag.
		ArmyViewHolder holder = new ArmyViewHolder();
		if (convertView == null) {
			convertView = View.inflate(activity,
					R.layout.telrador_armylist_item, null);
			holder.armyIcon = (ImageView) convertView
					.findViewById(R.id.cityinfo_list_image_army);
			holder.lockIcon = (ImageView) convertView
					.findViewById(R.id.cityinfo_list_image_lock);
			holder.armyName = (TextView) convertView
					.findViewById(R.id.cityinfo_list_army_name);
			holder.armyNum = (TextView) convertView
					.findViewById(R.id.cityinfo_list_army_num);
			convertView.setTag(holder);

			// Slots are added in the order _2, _3, _4, _5, _1, so the first requirement row goes
			// into slot _2 and a fifth row into slot _1. Every slot starts invisible and becomes
			// visible only when a row is bound to it.
			holder.requireRows = new ArrayList<RequireItemHolder>();
			RequireItemHolder tmpHolderP = new RequireItemHolder();
			tmpHolderP.icon = (ImageView) convertView
					.findViewById(R.id.require_item_icon_2);
			tmpHolderP.nameText = (TextView) convertView
					.findViewById(R.id.require_item_name_2);
			tmpHolderP.count = (TextView) convertView
					.findViewById(R.id.require_item_cnt_2);
			tmpHolderP.setVisibility(View.INVISIBLE);
			holder.requireRows.add(tmpHolderP);
			tmpHolderP = new RequireItemHolder();
			tmpHolderP.icon = (ImageView) convertView
					.findViewById(R.id.require_item_icon_3);
			tmpHolderP.nameText = (TextView) convertView
					.findViewById(R.id.require_item_name_3);
			tmpHolderP.count = (TextView) convertView
					.findViewById(R.id.require_item_cnt_3);
			tmpHolderP.setVisibility(View.INVISIBLE);
			holder.requireRows.add(tmpHolderP);
			tmpHolderP = new RequireItemHolder();
			tmpHolderP.icon = (ImageView) convertView
					.findViewById(R.id.require_item_icon_4);
			tmpHolderP.nameText = (TextView) convertView
					.findViewById(R.id.require_item_name_4);
			tmpHolderP.count = (TextView) convertView
					.findViewById(R.id.require_item_cnt_4);
			tmpHolderP.setVisibility(View.INVISIBLE);
			holder.requireRows.add(tmpHolderP);
			tmpHolderP = new RequireItemHolder();
			tmpHolderP.icon = (ImageView) convertView
					.findViewById(R.id.require_item_icon_5);
			tmpHolderP.nameText = (TextView) convertView
					.findViewById(R.id.require_item_name_5);
			tmpHolderP.count = (TextView) convertView
					.findViewById(R.id.require_item_cnt_5);
			tmpHolderP.setVisibility(View.INVISIBLE);
			holder.requireRows.add(tmpHolderP);

			tmpHolderP = new RequireItemHolder();
			tmpHolderP.icon = (ImageView) convertView
					.findViewById(R.id.require_item_icon_1);
			tmpHolderP.nameText = (TextView) convertView
					.findViewById(R.id.require_item_name_1);
			tmpHolderP.count = (TextView) convertView
					.findViewById(R.id.require_item_cnt_1);
			tmpHolderP.setVisibility(View.INVISIBLE);
			holder.requireRows.add(tmpHolderP);
		} else {
			holder = (ArmyViewHolder) convertView.getTag();
		}
		final ArmyEntry entry = entries.get(position);

		ImageLoader.showImage(
				TileCodes.makeKey(entry.armyId, ServerConfig.level),
				SpriteType.army, holder.armyIcon);
		if (entry.info.highlighted) {
			holder.lockIcon.setVisibility(View.VISIBLE);
		} else {
			holder.lockIcon.setVisibility(View.GONE);
		}
		holder.armyName.setText(entry.armyData.name);
		holder.armyNum.setText("x " + GameUtils.formatNumber(entry.armyData.count));

		// Each slot's icon and texts are emptied before rebinding, so a recycled view shows
		// nothing from its earlier position.
		for (int i = 0; i < holder.requireRows.size(); i++) {
			holder.requireRows.get(i).clear();
		}
		ArrayList<ListRow> rows = buildRows(entry.armyData);
		for (int rowPos = 0; rowPos < rows.size(); rowPos++) {
			// Rows beyond the five slots are not shown.
			if (rowPos < holder.requireRows.size()) {
				RequireItemHolder holderP = holder.requireRows.get(rowPos);
				holderP.setVisibility(View.VISIBLE);
				ListRow row = rows.get(rowPos);
				// Building rows use a local drawable from badgeIcons; every other type is loaded
				// by key through ImageLoader.
				if (row.type == SpriteType.building) {
					holderP.icon.setImageResource(row.iconRes);
				} else {
					ImageLoader.showImage(row.label, row.type,
							holderP.icon);
				}
				holderP.nameText.setText(row.title);
				holderP.count.setText(row.value);
				int color;
				// Red marks an unmet need. Otherwise the name is white and the value uses
				// grid_bottom_color.
				if (row.highlight) {
					holderP.nameText.setTextColor(activity.getResources()
							.getColor(R.color.red));
					color = activity.getResources().getColor(R.color.red);
				} else {
					holderP.nameText.setTextColor(activity.getResources()
							.getColor(R.color.white));
					color = activity.getResources().getColor(
							R.color.grid_bottom_color);
				}
				holderP.count.setTextColor(color);
			}
		}
		// The listener is set again on each bind so that it captures this position's entry, whose
		// toggle and army data go to the dialog.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SoundPlayer.playButtonSound((byte) 0);
				TrainingDialog dlg = new TrainingDialog(factory, factory.building,
						entry.info, entry.armyData);

				activity.windowManager.showWindow(dlg);
			}
		});
		return convertView;
	}

	public class ArmyEntry {
		public ArmyData armyData;
		public int armyId;
		public ToggleOptions info;
	}

	public class ArmyViewHolder {
		public ImageView armyIcon;
		public ImageView lockIcon;
		public TextView armyName;
		public TextView armyNum;
		public ArrayList<RequireItemHolder> requireRows;
	}

	/**
	 * Non-highlighted entries sort before highlighted ones, with army id ascending inside each
	 * group. Example: (5, not highlighted), (2, highlighted), (3, not highlighted) sort to 3, 5,
	 * 2.
	 */
	public class ArmyComparator implements Comparator<ArmyEntry> {
		@Override
		public int compare(ArmyEntry a, ArmyEntry b) {
			if (a.info.highlighted && !b.info.highlighted) {
				return 1;
			}
			if (!a.info.highlighted && b.info.highlighted) {
				return -1;
			}

			return a.armyId == b.armyId ? 0 : (a.armyId < b.armyId ? -1 : 1);
		}
	}

	public class ListRow {
		/**
		 * buildRows sets this on every row it creates, so the default only matters for rows built
		 * elsewhere.
		 */
		public boolean highlight = true;
		public SpriteType type;
		public String label;
		public String title;
		public int iconRes;
		public String value;
	}

	public class RequireItemHolder {
		public ImageView icon;
		public TextView nameText;
		public TextView count;

		/**
		 * Visibility is left unchanged; getView makes a slot visible as it fills it.
		 */
		public void clear() {
			this.icon.setImageBitmap(null);
			this.nameText.setText("");
			this.count.setText("");
		}

		public void setVisibility(int visibility) {
			this.icon.setVisibility(visibility);
			this.nameText.setVisibility(visibility);
			this.count.setVisibility(visibility);
		}
	}
}
