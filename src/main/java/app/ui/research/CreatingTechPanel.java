/*
 * Shows the requirements and cost for researching the next level of a technology, and lets the
 * player start that research. The constructor reads a CityState from the protocol registered under
 * 4007. It turns that object's building, tech, cimelia and resource requirements into a sorted
 * list of ConditionItem rows. The left pane (name, level, icon, countdown), the right pane (level
 * texts and requirement rows) and the bottom pane (study button) are then built from that same
 * CityState and list. A row whose available flag is still true marks an unmet requirement, and the
 * study button is enabled only when no row has that flag set.
 */
package app.ui.research;

import app.battle.model2.ResourceProducer;
import app.city.stats.CityIconTables;
import app.game.action.ActionHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.ProtocolRegistry;
import app.net.ServerConfig;
import app.net.packet.map.BuildingLevel;
import app.net.packet.map.MapCell;
import app.net.packet.map.MapResource;
import app.net.queue.CityState;
import app.task.action.ResourceTradeTask;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CreatingTechPanel extends TwoPaneWindow
{
	public LinearLayout conditionsLayout;
	public ConditionAdapter conditionsAdapter;
	public Button studyButton;
	/**
	 * Requirement rows built once in the constructor and sorted there. The adapter reads them in
	 * createRightView, and the enable check reads them in createBottomView.
	 */
	public final ArrayList<ConditionItem> conditions;
	/**
	 * Protocol object fetched in the constructor. Every pane and the study click handler read
	 * their values from it.
	 */
	public final CityState techData;
	public TextView curLevelInfo;
	public TextView nextLevelInfo;
	public TextView finishTimeView;
	public final String techName;
	
	/**
	 * One requirement row: an icon, a value text, and a description that may carry a tap link.
	 */
	public class ConditionItem
	{
		public String iconKey;
		public SpriteType objectType;
		public String valueText;
		/**
		 * True while the requirement is not yet met; buildConditions sets it to false once the
		 * owned amount reaches the required one. Because it starts true, a row that is never
		 * cleared counts as unmet.
		 */
		public boolean available = true;
		/**
		 * Selects the link that buildDescription adds. Kind 1 calls useItemBySlot with targetId,
		 * kind 2 calls startRaid with targetId, and kind 3 opens the campaign. Any other kind,
		 * including the default 0, adds no link.
		 */
		public int kind = 0;
		public int targetId;
		public SpannableStringBuilder description;

		public ConditionItem()
		{
		}
		public ConditionItem(int kind, int id)
		{
			this.kind = kind;
			targetId = id;
		}
		/**
		 * Must be called after available and kind are set, since both decide whether a span is
		 * added. Empty or null text gives an empty description, and a met requirement (available
		 * false) keeps plain text.
		 */
		public void buildDescription(String text)
		{
			if (TextUtils.isEmpty(text))
				description = new SpannableStringBuilder("");
			else
			{
				description = new SpannableStringBuilder(text);
				if (available)
				{
					ClickableSpan span = null;
					switch (kind)
					{
					case 1:
						span = new ClickableSpan() {
							@Override
							public void onClick(View widget)
							{
								ActionHelper.useItemBySlot(targetId);
							}
							@Override
							public void updateDrawState(TextPaint ds)
							{
								super.updateDrawState(ds);
                                ds.setColor(Color.RED);
								ds.setUnderlineText(true);
							}
						};
						break;
					case 2:
						span = new ClickableSpan() {
							@Override
							public void onClick(View widget)
							{
								ActionHelper.startRaid(targetId);
							}
							@Override
							public void updateDrawState(TextPaint ds)
							{
								super.updateDrawState(ds);
                                ds.setColor(Color.RED);
								ds.setUnderlineText(true);
							}
						};
						break;
					case 3:
						span = new ClickableSpan() {
							@Override
							public void onClick(View widget)
							{
								ActionHelper.openCampaign();
							}
							@Override
							public void updateDrawState(TextPaint ds)
							{
								super.updateDrawState(ds);
                                ds.setColor(Color.RED);
								ds.setUnderlineText(true);
							}
						};						
						break;
					default:
						// Kinds without a link keep the plain description already assigned above
						// and skip setSpan.
						return;
					}
					// The span covers the whole text, so tapping anywhere on the name fires the
					// action. It only receives taps because getView gives nameView a
					// LinkMovementMethod.
					description.setSpan(span, 0, text.length(), 0);
				}
			}
		}
	}
	
	/**
	 * Orders rows with available true (unmet) before rows with available false, and equal flags
	 * compare as 0. Since Collections.sort is stable, rows keep their build order inside each
	 * group.
	 */
	public class ConditionComparator implements Comparator<ConditionItem>
	{
		@Override
		public int compare(ConditionItem object1, ConditionItem object2)
		{
			// Example: an unmet row against a met row gives 0 - 1 = -1, so the unmet row goes
			// first.
			int diff = (object1.available ? 0 : 1) - (object2.available ? 0 : 1);
			if (diff == 0)
				return 0;
			return diff;
		}
	}
	
	
	/**
	 * Used only to build row views by hand in createRightView, not attached to a list view.
	 * getItem returns the position itself, not the ConditionItem.
	 */
	public class ConditionAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return conditions.size();
		}
		@Override
		public Object getItem(int position)
		{
			return position;
		}
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ConditionViewHolder holder;
			View view;
			
			// A null convertView, which createRightView always passes, inflates a fresh row and
			// keeps its child views in a holder set as the tag. A recycled view reuses that tag
			// instead.
			if (convertView == null)
			{
				LayoutInflater inflater = LayoutInflater.from(activity);
				view = inflater.inflate(R.layout.tech_conditions_list_item, null);
				holder = new ConditionViewHolder();
				holder.infoView = (GradientTextView) view.findViewById(R.id.item_conditions_info);
				holder.nameView = (TextView) view.findViewById(R.id.item_conditions_name);
				holder.iconView = (ImageView) view.findViewById(R.id.item_conditions_icon);
				holder.availableView = (ImageView) view.findViewById(R.id.item_conditions_available);
				// Needed for the ClickableSpan set in buildDescription to receive taps.
				holder.nameView.setMovementMethod(LinkMovementMethod.getInstance());
				view.setTag(holder);
			} else
			{
				view = convertView;
				holder = (ConditionViewHolder) convertView.getTag();
			}
			ConditionItem item = conditions.get(position);
			
			ImageLoader.showImage(item.iconKey, item.objectType, holder.iconView);
			holder.nameView.setText(item.description);
			// An unmet requirement gets red name text, gradient colour 1 and the icon_unavailable
			// marker. A met one gets white text, colour 0 and icon_available.
			if (item.available)
			{
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.red));
				holder.infoView.setColor(1);
				holder.availableView.setImageResource(R.drawable.icon_unavailable);
			} else
			{
				holder.infoView.setColor(0);
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.white));
				holder.availableView.setImageResource(R.drawable.icon_available);
			}
			holder.infoView.setText(item.valueText);
			return view;
		}

		public class ConditionViewHolder
		{
			public GradientTextView infoView;
			public TextView nameView;
			public ImageView iconView;
			public ImageView availableView;
		}
	}

	/**
	 * Conditions are built here, so they reflect the CityState and the stored resources at
	 * construction time. onRefresh does not rebuild them.
	 */
	public CreatingTechPanel(TabWindow parent, String name)
	{
		super(GameActivity.instance, parent);
		techName = name;
		techData = (CityState) GameData.getInstance().getProtocol(4007);
		setTitleRes(R.string.S10780);
		setIndex(8);
		
		conditions = buildConditions(techData);
	}
	
	/**
	 * Builds rows in a fixed order: required buildings, required techs, cimelia, then resource
	 * costs for indexes 0, 3, 2, 1 and 4. It then sorts them so unmet rows come first. A null
	 * sub-list is skipped, and a resource whose cost is 0 adds no row.
	 */
	public ArrayList<ConditionItem> buildConditions(CityState techData)
	{
		ArrayList<ConditionItem> list = new ArrayList<ConditionItem>();
		ArrayList<BuildingLevel> buildings = techData.buildingConditions;
		if (buildings != null)
		{
			for (int i = 0; i < buildings.size(); i++)
			{
				BuildingLevel b = buildings.get(i);
				ConditionItem item = new ConditionItem(1, b.unitId);
				item.iconKey = "b" + b.unitId;
				item.objectType = SpriteType.building;
				item.valueText = activity.getString(R.string.lv) + b.minCount;
				list.add(item);
				// Example: minCount 5 with maxCount 3 leaves the row unmet, while maxCount 5 or
				// more marks it met.
				if (b.maxCount >= b.minCount)
					item.available = false;
				// Called after available is settled, so only unmet rows get the useItemBySlot link
				// for this unit id.
				item.buildDescription(ProtocolRegistry.getUnitName(b.unitId));
			}
		}
		
		ArrayList<MapResource> items = techData.techConditions;
		if (items != null)
		{
			for (int i = 0; i < items.size(); i++)
			{
				MapResource r = items.get(i);
				ConditionItem item = new ConditionItem(2, r.id);
				// Tech icons are keyed by the bare id, unlike the "b"-prefixed building keys.
				item.iconKey = "" + r.id;
				item.objectType = SpriteType.tech;
				item.valueText = activity.getString(R.string.lv) + r.total;
				list.add(item);
				// Same test as the building rows, using amount against total; for example, amount
				// 2 with total 3 stays unmet.
				if (r.amount >= r.total)
					item.available = false;
				item.buildDescription(ProtocolRegistry.getItemName(r.id));
			}
		}
		
		ArrayList<MapCell> cimelia = techData.cimeliaConditions;
		if (cimelia != null)
		{
			for (int i = 0; i < cimelia.size(); i++)
			{
				MapCell c = cimelia.get(i);
				// The no-argument constructor leaves kind 0, so cimelia rows never get a link.
				// Their icon key comes from c.y, and the value shown is c.capacity.
				ConditionItem item = new ConditionItem();
				item.iconKey = "" + c.y;
				item.objectType = SpriteType.cimelia;
				item.valueText = "" + c.capacity;
				list.add(item);
				if (c.count >= c.capacity)
					item.available = false;
				item.buildDescription(c.name);
			}
		}
		
		// Each non-zero cost adds a kind 3 row, whose link opens the campaign. The row is unmet
		// while the stored amount is below the cost. For example, a cost of 500 with 300 stored
		// stays unmet, and 600 stored is met.
		if (techData.resourceCost0 != 0)
		{
			ConditionItem item = new ConditionItem(3, 0);
			item.iconKey = CityIconTables.resKeys[0];
			item.objectType = SpriteType.other;
			item.valueText = "" + techData.resourceCost0;
			item.available = (ResourceProducer.getInstance().getStored(0) < techData.resourceCost0);
			item.buildDescription(GameActivity.instance.getString(R.string.S10283));
			// These rows are added after buildDescription, unlike the list loops; the order makes
			// no difference because sorting happens only at the end.
			list.add(item);
		}
		
		if (techData.resourceCost3 != 0)
		{
			ConditionItem item = new ConditionItem(3, 0);
			item.iconKey = CityIconTables.resKeys[3];
			item.objectType = SpriteType.other;
			item.valueText = "" + techData.resourceCost3;
			item.available = (ResourceProducer.getInstance().getStored(3) < techData.resourceCost3);
			item.buildDescription(GameActivity.instance.getString(R.string.S10286));
			list.add(item);
		}
		
		if (techData.resourceCost2 != 0)
		{
			ConditionItem item = new ConditionItem(3, 0);
			item.iconKey = CityIconTables.resKeys[2];
			item.objectType = SpriteType.other;
			item.valueText = "" + techData.resourceCost2;
			item.available = (ResourceProducer.getInstance().getStored(2) < techData.resourceCost2);
			item.buildDescription(GameActivity.instance.getString(R.string.S10285));
			list.add(item);
		}
		
		if (techData.resourceCost1 != 0)
		{
			ConditionItem item = new ConditionItem(3, 0);
			item.iconKey = CityIconTables.resKeys[1];
			item.objectType = SpriteType.other;
			item.valueText = "" + techData.resourceCost1;
			item.available = (ResourceProducer.getInstance().getStored(1) < techData.resourceCost1);
			item.buildDescription(GameActivity.instance.getString(R.string.S10284));
			list.add(item);
		}
		
		if (techData.resourceCost4 != 0)
		{
			ConditionItem item = new ConditionItem(3, 0);
			item.iconKey = CityIconTables.resKeys[4];
			item.objectType = SpriteType.other;
			item.valueText = "" + techData.resourceCost4;
			item.available = (ResourceProducer.getInstance().getStored(4) < techData.resourceCost4);
			item.buildDescription(GameActivity.instance.getString(R.string.S10287));
			list.add(item);
		}
		
		Collections.sort(list, new ConditionComparator());
		return list;
	}
	
	/**
	 * Builds the study button. A click does not re-check the conditions; it relies on the enabled
	 * state set here.
	 */
	@Override
	public View createBottomView()
	{
		LinearLayout bottomView = (LinearLayout) View.inflate(activity, R.layout.scientificresearchcenter_creatingtech_bottom, null);
		studyButton = (Button) bottomView.findViewById(R.id.scientific_study_button);
		// Starts true and turns false at the first unmet row, so an empty condition list leaves
		// the button enabled.
		boolean more = true;
		for (int i = 0; i < conditions.size(); i++)
		{
			if (conditions.get(i).available)
			{
				more = false;
				break;
			}
		}
		studyButton.setEnabled(more);
		studyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				SoundPlayer.playButtonSound((byte)0);
				// Opens RacialSelectPanel, which sends its own ResourceTradeTask for tech 5 with a
				// chosen value. Every other tech or level sends the task directly with the current
				// ServerConfig.raceId.
				if (techData.techId == 5 && techData.level == 0)		//选择种族
				{
					RacialSelectPanel panel = new RacialSelectPanel(CreatingTechPanel.this);
					activity.windowManager.showWindow(panel);
				}
				else
				{
					ResourceTradeTask task = new ResourceTradeTask(techData.techId, ServerConfig.raceId);
					task.execute();
				}
			}
		});
		// With maxLevelFlag 1, the whole bottom bar, button included, is removed from the layout.
		int v = View.VISIBLE;
		if (techData.maxLevelFlag == 1)
			v = View.GONE;
		bottomView.setVisibility(v);
		return bottomView;
	}

	@Override
	public void onHide()
	{
	}

	@Override
	public void onRemove()
	{
	}

	@Override
	public void onDeselected()
	{
	}

	@Override
	public void onSelected()
	{
	}

	@Override
	public void onRefresh()
	{
	}

	/**
	 * Fills in the name, the formatted level and the tech icon, and shows researchTime as a
	 * countdown.
	 */
	@Override
	public View createLeftView()
	{
		View view = View.inflate(activity, R.layout.creating_tech_left_layout, null);
		TextView text = (TextView) view.findViewById(R.id.txt_tech_name);
		text.setText(techName);
		text = (TextView) view.findViewById(R.id.txt_tech_level);
		text.setText(String.format(activity.getString(R.string.S09988), techData.level));
		ImageView image = (ImageView) view.findViewById(R.id.img_tech_image);
		ImageLoader.showImageById(techData.techId, SpriteType.tech, image);
		finishTimeView = (TextView) view.findViewById(R.id.building_finishtime);
		finishTimeView.setText(GameUtils.formatCountdown(techData.researchTime));
		// At max level the countdown's enclosing layout is hidden but keeps its space. Otherwise
		// only the time text is made visible, and the enclosing layout keeps the visibility set in
		// its XML.
		if (techData.maxLevelFlag == 1)
			view.findViewById(R.id.building_finishtime_layout).setVisibility(View.INVISIBLE);
		else
			view.findViewById(R.id.building_finishtime).setVisibility(View.VISIBLE);
		return view;
	}

	/**
	 * Shows the current and next level texts with the requirement rows. When maxLevelFlag is 1, a
	 * max-level text replaces the next-level block and the conditions.
	 */
	@Override
	public View createRightView()
	{
		View view = View.inflate(activity, R.layout.creating_tech_right_layout, null);
		TextView notice = (TextView) view.findViewById(R.id.notice);
		if (techData.showNotice)
		{
			notice.setText(R.string.G004011);
			notice.setVisibility(View.VISIBLE);
		}
		else
			notice.setVisibility(View.GONE);
		curLevelInfo = (TextView) view.findViewById(R.id.txt_cur_level_info);
		curLevelInfo.setText(techData.currentLevelInfo);
		nextLevelInfo = (TextView) view.findViewById(R.id.building_nextlevel_info);
		nextLevelInfo.setText(techData.nextLevelInfo);
		conditionsLayout = (LinearLayout) view.findViewById(R.id.panel_conditons_layout);
		if (techData.maxLevelFlag == 1)
		{
			view.findViewById(R.id.building_level_info_layout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.building_next_level_layout).setVisibility(View.GONE);
			view.findViewById(R.id.panel_text_maxlv).setVisibility(View.VISIBLE);
			view.findViewById(R.id.building_conditions).setVisibility(View.GONE);
		} else
		{
			View ui_line = null;
			// The adapter is created and the rows added only on the first call. Later calls find
			// conditionsAdapter already set and add no rows to the newly inflated layout.
			if (conditionsAdapter == null)
			{
				conditionsAdapter = new ConditionAdapter();
				conditionsLayout.removeAllViews();
				for (int i = 0; i < conditionsAdapter.getCount(); i++)
				{
					// Passing a null convertView makes getView inflate a fresh row each time, so
					// ui_line ends up as the last row added.
					ui_line = conditionsAdapter.getView(i, null, null);
					conditionsLayout.addView(ui_line);
				}
				
				// Hides the divider of the last row only. With no conditions, ui_line stays null
				// and nothing is hidden.
				if (ui_line != null)
				{
					ui_line = ui_line.findViewById(R.id.item_line);
					if (ui_line != null)
						ui_line.setVisibility(View.GONE);
				}
			}
			view.findViewById(R.id.building_conditions).setVisibility(View.VISIBLE);
			view.findViewById(R.id.building_next_level_layout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.panel_text_maxlv).setVisibility(View.GONE);
			// Level 0 hides the current-level block, and any higher level shows it.
			if (techData.level == 0)
				view.findViewById(R.id.building_level_info_layout).setVisibility(View.GONE);
			else
				view.findViewById(R.id.building_level_info_layout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.building_next_level_layout).setVisibility(View.VISIBLE);
		}

		return view;
	}
}
