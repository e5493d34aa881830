/*
 * Shows the research entries of build queue 4001 as a paged grid and opens a research when its
 * cell is tapped. ResearchAdapter binds each cell from the queue's researches list, and
 * buildRequirementItems turns a research's prerequisites and costs into display rows. Cells reuse
 * a holder of five requirement rows that is cleared on every bind. needsRefresh makes the first
 * onSelected rebuild the pages, and every bound view is also kept in viewCache by position for
 * getCachedView.
 */
package app.ui.research;

import app.battle.model2.ResourceProducer;
import app.city.stats.CityIconTables;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.net.GameData;
import app.net.ProtocolRegistry;
import app.net.packet.map.BuildingLevel;
import app.net.packet.map.MapCell;
import app.net.packet.map.MapResource;
import app.net.queue.BuildQueue;
import app.net.queue.ResearchInfo;
import app.ui.dialog.TabWindow;
import app.world.action.MarchMoveAction;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class ResearchCenterPage extends TabWindow {
	/**
	 * Supplies cells to the grid; it reads researchData live, so it follows later changes to the
	 * researches list.
	 */
	public final ResearchAdapter adapter;
	public final BuildQueue researchData;
	/**
	 * Handed to the MarchMoveAction built in openResearch; this page does not call it directly.
	 */
	public final TechRootPanel listener;
	public GridPagerView list;
	/**
	 * Starts true so the first onSelected redraws the pages; once cleared, nothing in this class
	 * sets it again.
	 */
	public boolean needsRefresh = true;
	/**
	 * Holds the last view bound for each position, filled in getView and read by getCachedView.
	 */
	public final SparseArray<View> viewCache;

	public ResearchCenterPage(TechRootPanel listener) {
		super(GameActivity.instance);
		setTitleRes(R.string.S10097);
		// The queue with id 4001 is cast to BuildQueue; its researches list is the data source for
		// every cell.
		researchData = (BuildQueue) GameData.getInstance().getBuildQueue(4001);
		this.listener = listener;
		adapter = new ResearchAdapter();
		viewCache = new SparseArray<View>();
	}

	@Override
	public View createContentView() {
		list = new GridPagerView(GameActivity.instance, adapter);
		list.setRefreshing(false);
		// The item count is read once, when the content view is built; getCount reads the live
		// size.
		list.setItemCount(researchData.researches.size());
		return list.getRootView();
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
		if (needsRefresh) {
			needsRefresh = false;
			list.refreshPages();
		}
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * position indexes researchData.researches directly, so it must be within that list's bounds.
	 */
	public void openResearch(int position) {
		ResearchInfo val = researchData.researches.get(position);
		MarchMoveAction move = new MarchMoveAction(listener, val);
		move.execute();

	}

	/**
	 * Supplies GridPagerView with the count and a bound view for each research in
	 * researchData.researches.
	 */
	public class ResearchAdapter implements GridPagerView.PageDataSource {
		public class ItemViewHolder {
			public TextView nameView;
			public TextView levelView;
			public ImageView iconView;
			public ImageView lockView;
			public TextView statusView;
			public ArrayList<RequirementHolder> requirements;
		}

		/**
		 * One requirement row: icon, name and count, always shown or hidden together.
		 */
		public class RequirementHolder {
			public ImageView icon;
			public TextView nameText;
			public TextView countText;

			public void clear() {
				icon.setImageBitmap(null);
				nameText.setText("");
				countText.setText("");
			}

			public void setRowVisibility(int visibility) {
				icon.setVisibility(visibility);
				nameText.setVisibility(visibility);
				countText.setVisibility(visibility);
			}
		}

		@Override
		public int getCount() {
			return researchData.researches.size();
		}

		/**
		 * 获取项的视图
		 */
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemViewHolder holder = null;
			View view = convertView;
			// A new view gets a holder with five requirement rows, all hidden at first; a recycled
			// view brings its holder back through the tag.
			if (view == null) {
				view = View.inflate(activity,
						R.layout.scientificresearchcenter_scientific_item, null);
				holder = new ItemViewHolder();
				holder.nameView = (TextView) view
						.findViewById(R.id.scientific_item_name);
				holder.levelView = (TextView) view
						.findViewById(R.id.scientific_item_level);
				holder.iconView = (ImageView) view
						.findViewById(R.id.scientific_item_icon);
				holder.lockView = (ImageView) view
						.findViewById(R.id.scientific_item_lock);
				holder.statusView = (TextView) view
						.findViewById(R.id.tech_unused);
				view.setTag(holder);

				// The layout has exactly five requirement slots, so no more than five requirements
				// can ever be shown per cell.
				holder.requirements = new ArrayList<RequirementHolder>();
				RequirementHolder rh = new RequirementHolder();
				rh.icon = (ImageView) view.findViewById(R.id.require_item_icon_1);
				rh.nameText = (TextView) view.findViewById(R.id.require_item_name_1);
				rh.countText = (TextView) view.findViewById(R.id.require_item_cnt_1);
				rh.setRowVisibility(View.INVISIBLE);
				holder.requirements.add(rh);

				rh = new RequirementHolder();
				rh.icon = (ImageView) view.findViewById(R.id.require_item_icon_2);
				rh.nameText = (TextView) view.findViewById(R.id.require_item_name_2);
				rh.countText = (TextView) view.findViewById(R.id.require_item_cnt_2);
				rh.setRowVisibility(View.INVISIBLE);
				holder.requirements.add(rh);

				rh = new RequirementHolder();
				rh.icon = (ImageView) view.findViewById(R.id.require_item_icon_3);
				rh.nameText = (TextView) view.findViewById(R.id.require_item_name_3);
				rh.countText = (TextView) view.findViewById(R.id.require_item_cnt_3);
				rh.setRowVisibility(View.INVISIBLE);
				holder.requirements.add(rh);

				rh = new RequirementHolder();
				rh.icon = (ImageView) view.findViewById(R.id.require_item_icon_4);
				rh.nameText = (TextView) view.findViewById(R.id.require_item_name_4);
				rh.countText = (TextView) view.findViewById(R.id.require_item_cnt_4);
				rh.setRowVisibility(View.INVISIBLE);
				holder.requirements.add(rh);

				rh = new RequirementHolder();
				rh.icon = (ImageView) view.findViewById(R.id.require_item_icon_5);
				rh.nameText = (TextView) view.findViewById(R.id.require_item_name_5);
				rh.countText = (TextView) view.findViewById(R.id.require_item_cnt_5);
				rh.setRowVisibility(View.INVISIBLE);
				holder.requirements.add(rh);
			} else {
				holder = (ItemViewHolder) view.getTag();
			}
			ResearchInfo val = researchData.researches.get(position);
			// 显示空闲标记
			holder.statusView.setVisibility(val.isUnused() ? View.VISIBLE
					: View.GONE);
			// 显示名称
			holder.nameView.setText(val.name);
			// 显示级别
			holder.levelView.setText("Lv." + val.level);
			// 显示科技图标
			ImageLoader.showImageById(val.iconId, SpriteType.tech,
					holder.iconView);
			// 清理上次的需求信息
			for (int i = 0; i < holder.requirements.size(); i++) {
				// Recycled views still hold the previous research's rows, so each row is blanked
				// and hidden before new data is written.
				RequirementHolder rh = holder.requirements.get(i);
				rh.clear();
				rh.setRowVisibility(View.INVISIBLE);
			}
			// The lock is reset here so a research with a non-zero state does not keep the lock of
			// the research previously shown in this view.
			holder.lockView.setVisibility(View.GONE);
			// Requirement rows and the lock are only filled in when state is 0.
			if (val.state == 0) {
				// 显示需要的条件
				ArrayList<ResearchItem> reqs = buildRequirementItems(val);
				// Stops at whichever runs out first; requirements past the fifth are not shown but
				// still count toward the lock below.
				for (int i = 0; i < reqs.size() && i < holder.requirements.size(); i++) {
					RequirementHolder rh = holder.requirements.get(i);
					rh.setRowVisibility(View.VISIBLE);
					ResearchItem item = reqs.get(i);
					// Building icons come from a local drawable id, while tech, item and resource
					// icons load by key through ImageLoader.
					if (item.type == SpriteType.building) {
						rh.icon.setImageResource(item.imageRes);
					} else {
						ImageLoader.showImage(item.key, item.type, rh.icon);
					}
					rh.nameText.setText(item.name);
					rh.countText.setText(item.levelText);
					// Both colours are set in each branch because a recycled row may still carry
					// red text from an earlier bind.
					if (item.lacking) {
						rh.nameText.setTextColor(activity
								.getResources().getColor(R.color.red));
						rh.countText.setTextColor(activity
								.getResources().getColor(R.color.red));
					} else {
						rh.nameText.setTextColor(activity
								.getResources().getColor(R.color.white));
						rh.countText.setTextColor(activity
								.getResources().getColor(R.color.grid_bottom_color));
					}
				}
				// The lock is shown when any building, tech or item requirement is unmet
				boolean showLock = false;
				for (int i = 0; i < reqs.size(); i++) {
					// Only building, tech and item rows have selectable set; resource rows never
					// trigger the lock, even when lacking.
					if (reqs.get(i).selectable) {
						showLock = true;
						break;
					}
				}
				holder.lockView
						.setVisibility(showLock ? View.VISIBLE : View.GONE);
			}
			// A new listener is set on each bind so the click uses this bind's position rather
			// than the one the view was first made for.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					openResearch(position);
				}
			});
			// The same view object stays stored under every position it has been bound to.
			viewCache.put(position, view);

			return view;
		}
	}

	/**
	 * Display data for one requirement row; imageRes is used only for building rows, key only for
	 * the others.
	 */
	public class ResearchItem {
		public String name;
		public int imageRes;
		public String key;
		public SpriteType type;
		public boolean lacking = true;
		public boolean selectable = true;
		public String levelText;
	}

	/**
	 * Collects the unmet building, tech and item prerequisites first; if any exist, only those are
	 * returned and resource costs are left out. Only when none are unmet does it add one row per
	 * non-zero resource cost.
	 */
	public ArrayList<ResearchItem> buildRequirementItems(ResearchInfo info) {
		ArrayList<ResearchItem> items = new ArrayList<ResearchItem>();
		// Load building requirement
		if (info.buildings != null) {
			for (int i = 0; i < info.buildings.size(); i++) {
				BuildingLevel bl = info.buildings.get(i);
				// A building row is added only when maxCount is below minCount; for example
				// maxCount 2 and minCount 3 gives a row whose level text is the lv string followed
				// by 3.
				if (bl.maxCount < bl.minCount) {
					ResearchItem item = new ResearchItem();
					item.imageRes = CityIconTables.badgeIcons[bl.unitId];
					item.type = SpriteType.building;
					item.name = ProtocolRegistry.getUnitName(bl.unitId);
					item.levelText = activity.getString(R.string.lv)
							+ "" + bl.minCount;
					item.lacking = true;
					item.selectable = true;
					items.add(item);
				}
			}
		}
		// Load research requirement
		if (info.techs != null) {
			for (int i = 0; i < info.techs.size(); i++) {
				MapResource tech = info.techs.get(i);
				// A tech row appears while amount is below total, and it shows total as the level
				// it needs.
				if (tech.amount < tech.total) {
					ResearchItem item = new ResearchItem();
					item.key = "" + tech.id;
					item.type = SpriteType.tech;
					item.name = ProtocolRegistry.getItemName(tech.id);
					item.levelText = activity.getString(R.string.lv)
							+ "" + tech.total;
					item.lacking = true;
					item.selectable = true;
					items.add(item);
				}
			}
		}
		// Load item requirement
		if (info.items != null) {
			for (int i = 0; i < info.items.size(); i++) {
				MapCell cell = info.items.get(i);
				// The cell's y value serves as the sprite key, and capacity is shown as the count
				// needed.
				if (cell.count < cell.capacity) {
					ResearchItem item = new ResearchItem();
					item.key = "" + cell.y;
					item.type = SpriteType.cimelia;
					item.name = cell.name;
					item.levelText = "" + cell.capacity;
					item.lacking = true;
					item.selectable = true;
					items.add(item);
				}
			}
		}
		// Any unmet prerequisite ends the method here, so resource rows never appear together with
		// prerequisite rows.
		if (items.size() > 0) {
			return items;
		}
		// Load resource requirement
		if (info.food != 0) {
			ResearchItem item = new ResearchItem();
			item.key = CityIconTables.resKeys[0];
			item.type = SpriteType.other;
			item.name = GameActivity.instance.getString(
					R.string.S10283);
			item.levelText = "" + info.food;
			item.lacking = ResourceProducer.getInstance().getStored(0) < info
					.food;
			// Resource rows are not selectable, so a cost the player cannot afford makes the row
			// red but never shows the lock.
			item.selectable = false;
			items.add(item);
		}
		if (info.wood != 0) {
			ResearchItem item = new ResearchItem();
			item.key = CityIconTables.resKeys[3];
			item.type = SpriteType.other;
			item.name = GameActivity.instance.getString(
					R.string.S10286);
			item.levelText = "" + info.wood;
			item.lacking = ResourceProducer.getInstance().getStored(3) < info
					.wood;
			item.selectable = false;
			items.add(item);
		}
		if (info.stone != 0) {
			ResearchItem item = new ResearchItem();
			item.key = CityIconTables.resKeys[2];
			item.type = SpriteType.other;
			item.name = GameActivity.instance.getString(
					R.string.S10285);
			item.levelText = "" + info.stone;
			item.lacking = ResourceProducer.getInstance().getStored(2) < info
					.stone;
			item.selectable = false;
			items.add(item);
		}
		if (info.metal != 0) {
			ResearchItem item = new ResearchItem();
			item.key = CityIconTables.resKeys[1];
			item.type = SpriteType.other;
			item.name = GameActivity.instance.getString(
					R.string.S10284);
			item.levelText = "" + info.metal;
			item.lacking = ResourceProducer.getInstance().getStored(1) < info
					.metal;
			item.selectable = false;
			items.add(item);
		}
		if (info.gold != 0) {
			ResearchItem item = new ResearchItem();
			item.key = CityIconTables.resKeys[4];
			item.type = SpriteType.other;
			item.name = GameActivity.instance.getString(
					R.string.S10287);
			item.levelText = "" + info.gold;
			item.lacking = ResourceProducer.getInstance().getStored(4) < info
					.gold;
			item.selectable = false;

			items.add(item);
		}
		return items;
	}

	public View getCachedView(int position) {
		// viewCache is final and set in the constructor, so this null check never fires once the
		// object is built.
		if (viewCache == null) {
			return null;
		}
		return viewCache.get(position);
	}

}
