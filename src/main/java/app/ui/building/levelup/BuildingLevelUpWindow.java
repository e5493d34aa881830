/*
 * Builds a two-pane window for raising a building's level. The constructor reads the CityInfo
 * record stored under key 17007 in GameData, the build status from CityStats and a BasePanel from
 * PrototypeFactory, then creates a ConditionAdapter whose rebuildItems turns each requirement in
 * that record into a ConditionItem row. The left pane shows the building's name, icon and an
 * optional countdown, and the right pane shows the current-level and next-level text and, when
 * hasTroops is 1, the requirement list. The error field is shared state: rebuildItems sets it when
 * a row is unmet and createRightView reads it, so the right view depends on the adapter having
 * been built in the constructor. The bottom pane's two buttons start the build through the
 * BuildingSprite when buildState.active is set, and otherwise fill a BasePanel with the required
 * amounts and show it through AlertManager.
 */
package app.ui.building.levelup;

import app.account.util.AccountLog;
import app.battle.map.BuildingSprite;
import app.battle.model2.RequirementValues;
import app.battle.model2.StatusFlags;
import app.city.stats.CityIconTables;
import app.city.stats.CityStats;
import app.core.BasePanel;
import app.engine.state.PrototypeFactory;
import app.game.action.ActionHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.ProtocolRegistry;
import app.net.packet.map.BuildingLevel;
import app.net.packet.map.CityInfo;
import app.net.packet.map.MapCell;
import app.net.packet.map.MapResource;
import app.ui.alert.AlertManager;
import app.ui.dialog.TwoPaneWindow;

import android.graphics.Bitmap;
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
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BuildingLevelUpWindow extends TwoPaneWindow {
	
	/**
	 * 建筑基本属性
	 */
	public CityInfo buildingInfo;
	
	/**
	 * 建筑可升条件Adapter
	 */
	public final ConditionAdapter adapter;
	
	/**
	 * 建造状态
	 */
	public StatusFlags buildState;
	
	/**
	 * 建筑对象
	 */
	public BuildingSprite buildContext;
	/**
	 * 建筑界面是否发生过错误
	 */
	public boolean error;
	/**
	 * Created once in the constructor. Being non-null decides which flag gates the buttons in
	 * createBottomView. The fast-build handler reuses this panel for its alert, while the normal
	 * handler creates a fresh one on each click.
	 */
	public final BasePanel commander;
	/**
	 * Both buttons are assigned only in createBottomView, so they and their getters give null
	 * until that method has run.
	 */
	public Button buildButton;
	public Button fastBuildButton;

	public BuildingLevelUpWindow(BuildingSprite sprite) {
		super(GameActivity.instance, null);
		// The GameData entry is cast straight to CityInfo, so a value of another type throws
		// ClassCastException here.
		this.buildingInfo = (CityInfo) GameData.getInstance().get(17007);
		this.buildState = CityStats.buildStatus();
		this.commander = PrototypeFactory.getInstance().create();
		this.buildContext = sprite;
		this.adapter = new ConditionAdapter();
		String _unitName = ProtocolRegistry.getUnitName(sprite.buildingData.type);
		int _level = sprite.buildingData.x;
		// The title joins the unit name of the sprite's building type with the level taken from
		// buildingData.x, formatted through S09988.
		setTitle(_unitName + String.format(activity.getString(R.string.S09988),_level));
	}
	
	/**
	 * Both click handlers and startBuild go through here. isFast and the current buildState are
	 * passed to BuildingSprite.startAction.
	 */
	public final void dispatchBuild(boolean isFast) {
		this.buildContext.startAction(isFast, this.buildState);
	}
	
	public void startBuild(boolean isFast) {
		dispatchBuild(isFast);
	}
	
	public Button getFastBuildButton() {
		return fastBuildButton;
	}
	
	public Button getBuildButton() {
		return buildButton;
	}
	
	@Override
	public View createLeftView() {
		View view = View.inflate(this.activity, R.layout.building_sub_left_layout, null);
		((TextView) view.findViewById(R.id.left_title_text)).setText(ProtocolRegistry.getUnitName(this.buildingInfo.buildingCount));
		TextView mFinishTime = (TextView)view.findViewById(R.id.building_finishtime);
		// The countdown shows only when hasTroops is 1.
		int _show = View.GONE;
		if(buildingInfo.hasTroops == 1){
			mFinishTime.setText(GameUtils.formatCountdown(buildingInfo.reserve));
			_show = View.VISIBLE;
		}else{
			_show = View.GONE;
		}
		mFinishTime.setVisibility(_show);
		ImageView icon = (ImageView) view.findViewById(R.id.left_layout_icon);
		icon.setImageResource(CityIconTables.badgeIcons[buildingInfo.buildingCount]);
		return view;
	}
	
	@Override
	public View createRightView() {
		View view = View.inflate(this.activity, R.layout.building_levelup_right_layout, null);
		
		int _buildType=buildContext.buildingData.type;
		// A building of type 7 or 22 at level 0 hides the whole current-level block. Any other
		// type, or any other level, shows cityName in it.
		boolean isMain=_buildType==7;
		isMain=isMain || _buildType==22;
		if(isMain && buildContext.buildingData.x==0){
			
			View _currLevelView=view.findViewById(R.id.curr_level_view);
			_currLevelView.setVisibility(View.GONE);
		}else{
			TextView _currLevel=(TextView)view.findViewById(R.id.curr_level_des);
			_currLevel.setText(buildingInfo.cityName);
		}
		
		int _hasTroops = buildingInfo.hasTroops;
		// With hasTroops 1, motto and the requirement list are shown; any other value hides the
		// conditions block, the next-level label and its text. The list itself is disabled, while
		// links in names are handled by the movement method that getView sets on each row's
		// TextView.
		if(_hasTroops == 1){
			TextView _nextLevel=(TextView)view.findViewById(R.id.next_level_des);
			ListView _listView=(ListView)view.findViewById(R.id.panel_conditons_list);
			_listView.setDividerHeight(0);
			_nextLevel.setText(buildingInfo.motto);
			_listView.setAdapter(adapter);
			_listView.setEnabled(false);
		}else{
			view.findViewById(R.id.conditons_view).setVisibility(View.GONE);
			view.findViewById(R.id.next_level_txt).setVisibility(View.GONE);
			TextView _nextLevel=(TextView)view.findViewById(R.id.next_level_des);
			_nextLevel.setVisibility(View.GONE);
		}
		// error is only ever set by rebuildItems, when a row is unmet, so this banner shows when
		// at least one requirement fails.
		if (error) {
			view.findViewById(R.id.building_error).setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	@Override
	public View createBottomView() {
		
		LinearLayout layout = (LinearLayout) View.inflate(this.activity, R.layout.building_levelup_bottom_layout, null);
		this.buildButton = (Button) layout.findViewById(R.id.building_build_button);
		this.fastBuildButton = (Button) layout.findViewById(R.id.building_fastbulid_button);
		
		// A non-null commander gates both buttons on buildState.pending, and a null one gates them
		// on buildState.active. Either way, the click handlers branch on active.
		if (this.commander != null) {
			this.buildButton.setEnabled(!buildState.pending);
			this.fastBuildButton.setEnabled(!buildState.pending);
		}
		else {
			buildButton.setEnabled(buildState.active);
			fastBuildButton.setEnabled(buildState.active);
		}
		
		// When the build is active, this shows loading and starts the fast build while the window
		// stays open. Otherwise it fills the shared commander with the wall level, population,
		// stamina and money rate amounts, with the fast flag true, and shows it as an alert.
		fastBuildButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				if (buildState.active) {
					GameActivity.instance.showLoading();
					dispatchBuild(true);
				}
				else {
					BasePanel panel = commander;
					panel.dispatchUpdate(buildingInfo.wallLevel, buildingInfo.population, buildingInfo.stamina, 
							buildingInfo.moneyRate, 0, true, 0, buildContext);
					AlertManager.show(activity, panel);
				}
			}
		});
		
		// Unlike fast build, this path closes the window before dispatching. Its alert uses a
		// newly created panel with the fast flag false.
		buildButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				if (buildState.active) {
					GameActivity.instance.showLoading();
					baseWindow.closeWindow();
					dispatchBuild(false);
				}
				else {
					BasePanel panel = PrototypeFactory.getInstance().create();
					panel.dispatchUpdate(buildingInfo.wallLevel, buildingInfo.population, buildingInfo.stamina, 
							buildingInfo.moneyRate, 0, false, 0, buildContext);
					AlertManager.show(activity, panel);
				}
			}
		});

		return layout;
	}
	
	@Override
	public void onSelected() {
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onHide() {
		
	}
	
	@Override
	public void onRefresh() {
	}
	
	/**
	 * Rows live in items, which rebuildItems fills. The three counts give how many entries
	 * rebuildItems reads from each list in the CityInfo record.
	 */
	public class ConditionAdapter extends BaseAdapter {
		public final int goldenColor;
		public final int redColor;
		public final int whiteColor;
		
		public final ArrayList<ConditionItem> items;

		public int levelCount;
		public int techCount;
		public int cimeliaCount;
		
		public class ViewHolder {
			public GradientTextView infoText;
			public TextView nameText;
			public ImageView icon;
			public ImageView availableIcon;
		}
		
		public ConditionAdapter() {

			// The colours are read before rebuildItems runs so that bindItem has them, and items
			// must exist before rebuildItems clears it.
			this.goldenColor = activity.getResources().getColor(R.color.golden);
			this.redColor = activity.getResources().getColor(R.color.red);
			this.whiteColor = activity.getResources().getColor(R.color.white);
			this.items = new ArrayList<ConditionItem>();
			rebuildItems();
		}
		
		/**
		 * Rereads entry 17007 and copies six amounts into RequirementValues. It then adds rows in
		 * a fixed order: the foodRate row, building levels, techs, cimelia, and then the
		 * prosperity, wall level, population, money rate and stamina rows, each only when its
		 * value is set. Finally it sorts the unmet rows to the front.
		 */
		public void rebuildItems() {
			buildingInfo = (CityInfo) GameData.getInstance().get(17007);
			
			// These are written through the class name RequirementValues, so the values are shared
			// beyond this adapter.
			RequirementValues.wallLevel = buildingInfo.wallLevel;
			RequirementValues.moneyRate = buildingInfo.moneyRate;
			RequirementValues.population = buildingInfo.population;
			RequirementValues.stamina = buildingInfo.stamina;
			RequirementValues.foodRate = buildingInfo.foodRate;
			RequirementValues.prosperity = buildingInfo.prosperity;

			levelCount = buildingInfo.buildingLevelCount;
			techCount = buildingInfo.resourceCount;
			cimeliaCount = buildingInfo.generalCount;
			items.clear();
			ConditionItem ci = null;
			
			// A foodRate of -1 means there is no such row. Any other value indexes descIds and
			// serves as the rank sprite id, with unmet taken from buildState.dirty.
			if (RequirementValues.foodRate != -1) {
				ci = new ConditionItem(4, 0);
				ci.label = GameActivity.instance.getString(CityIconTables.descIds[buildingInfo.foodRate]);
				ci.unmet = buildState.dirty;
				// unmet is set before setText on every row, because setText adds a link only to
				// unmet rows.
				ci.setText(GameActivity.instance.getString(R.string.S50314));
				ci.setIconByType(buildingInfo.foodRate, SpriteType.rank);
				items.add(ci);
				// error latches. For rows that are met, unmet, then met, it goes false, true,
				// true, and since rebuildItems never resets it, later rebuilds keep it true.
				if (!error) error = ci.unmet;
			}
			// The counts come from buildingLevelCount, resourceCount and generalCount. Each must
			// not exceed its list's size, or get(i) throws.
			if(levelCount!=0){
				for (int i = 0; i < levelCount; i++) {
					BuildingLevel level = buildingInfo.buildings.get(i);
					ConditionItem item = new ConditionItem(1, level.unitId);
					item.label = activity.getString(R.string.lv) + level.minCount;
					// A level row is unmet when minCount exceeds maxCount. For example, min 5
					// against max 3 is unmet, and its red link calls useItemBySlot with the unit
					// id.
					item.unmet = level.minCount > level.maxCount;
					item.setText(ProtocolRegistry.getUnitName(level.unitId));
					item.setIconById(CityIconTables.badgeIcons[level.unitId]);
					items.add(item);
					if (!error) error = item.unmet;
				}
			}
			if(techCount!=0){
				for (int i = 0; i < techCount; i++) {
					MapResource res = buildingInfo.items.get(i);
					ConditionItem item = new ConditionItem(2, res.id);
					item.label = activity.getString(R.string.lv) + res.total;
					// A tech row with total 4 against amount 2 is unmet. Its type 2 makes the link
					// call startRaid with res.id.
					item.unmet = res.total > res.amount;
					item.setText(res.name);
					item.setIconByType(res.id, SpriteType.tech);
					items.add(item);
					if (!error) error = item.unmet;
				}
			}
			if(cimeliaCount!=0){
				for (int i = 0; i < cimeliaCount; i++) {
					MapCell res = buildingInfo.generals.get(i);
					// Cimelia rows use the no-argument constructor, so their type is 0 and setText
					// adds no link even when the row is unmet. The icon id comes from res.y.
					ConditionItem item = new ConditionItem();
					item.label = "";
					item.unmet = res.capacity > res.count;
					String name = res.name;
					item.setText(name);
					int id = res.y;
					item.setIconByType(id, SpriteType.cimelia);
					items.add(item);
					if (!error) error = item.unmet;
				}
			}
			if(RequirementValues.prosperity!=0){
				// The five resource rows share type 3, so an unmet one links to openCampaign. Each
				// pairs one amount with one buildState flag and one resIcons entry, for example
				// prosperity with locked and resIcons[0].
				ci = new ConditionItem(3, 0);
				ci.label = GameUtils.formatNumber(buildingInfo.prosperity);
				ci.unmet = buildState.locked;
				ci.setText(GameActivity.instance.getString(R.string.S10497));
				ci.setIconById(CityIconTables.resIcons[0]);
				items.add(ci);
				if (!error) error = ci.unmet;
			}
			if(RequirementValues.wallLevel!=0){
				ci = new ConditionItem(3, 0);
				ci.label = GameUtils.formatNumber(buildingInfo.wallLevel);
				ci.unmet = buildState.needFood;
				ci.setText(GameActivity.instance.getString(R.string.S10283));
				ci.setIconById(CityIconTables.resIcons[1]);
				items.add(ci);
				if (!error) error = ci.unmet;
			}
			if(RequirementValues.population!=0){
				ci = new ConditionItem(3, 0);
				ci.label = GameUtils.formatNumber(buildingInfo.population);
				ci.unmet = buildState.needWood;
				ci.setText(GameActivity.instance.getString(R.string.S10284));
				ci.setIconById(CityIconTables.resIcons[4]);
				items.add(ci);
				if (!error) error = ci.unmet;
			}
			if(RequirementValues.moneyRate!=0){
				ci = new ConditionItem(3, 0);
				ci.label = GameUtils.formatNumber(buildingInfo.moneyRate);
				ci.unmet = buildState.needStone;
				ci.setText(GameActivity.instance.getString(R.string.S10285));
				ci.setIconById(CityIconTables.resIcons[3]);
				items.add(ci);
				if (!error) error = ci.unmet;
			}
			if(RequirementValues.stamina!=0){
				ci = new ConditionItem(3, 0);
				ci.label = GameUtils.formatNumber(buildingInfo.stamina);
				ci.unmet = buildState.needGold;
				ci.setText(GameActivity.instance.getString(R.string.S10286));
				ci.setIconById(CityIconTables.resIcons[2]);
				items.add(ci);
				if (!error) error = ci.unmet;
			}
			// Collections.sort is stable, and the comparator separates only unmet rows from met
			// ones, so the insertion order above is kept within each group.
			Collections.sort(items, new ConditionComparator());
			
			AccountLog.logInfo("BuildingLevelUpWindow", "init isError == "+error);
		}
		
		/**
		 * Unmet rows get a red name, the unavailable icon and setColor(1) on the label. Met rows
		 * get a golden label, a white name, the available icon and setColor(0).
		 */
		public final void bindItem(ViewHolder vh, SpannableStringBuilder info, String label, boolean unmet) {
			vh.nameText.setText(info);
			vh.infoText.setText(label);
			if (unmet) {
				vh.nameText.setTextColor(redColor);
				vh.availableIcon.setImageResource(R.drawable.icon_unavailable);
				vh.infoText.setColor(1);
			}
			else {
				vh.infoText.setTextColor(goldenColor);
				vh.nameText.setTextColor(whiteColor);
				vh.availableIcon.setImageResource(R.drawable.icon_available);
				vh.infoText.setColor(0);
			}
		}
		
		public void bindView(ViewHolder vh, int pos) {
			ConditionItem item = items.get(pos);
			vh.icon.setImageBitmap(item.icon);
			// Every row gets the same number background behind its icon.
			vh.icon.setBackgroundResource(R.drawable.list_item_num_bg);
			bindItem(vh, item.text, item.label, item.unmet);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position itself, not the ConditionItem, so code that needs a row reads
			// items directly.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A new row inflates conditions_list_item, caches its four views in the tag and
			// enables link clicks on the name. A recycled row reads the holder back, and both
			// paths then rebind from items.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.conditions_list_item, null);
				vh = new ViewHolder();
				vh.infoText = (GradientTextView) convertView.findViewById(R.id.item_conditions_info);
				vh.icon = (ImageView) convertView.findViewById(R.id.item_conditions_icon);
				vh.nameText = (TextView) convertView.findViewById(R.id.item_conditions_name);
				vh.availableIcon = (ImageView) convertView.findViewById(R.id.item_conditions_available);
				vh.nameText.setMovementMethod(LinkMovementMethod.getInstance());
				convertView.setTag(vh);
			}
			else {
				vh = (ViewHolder) convertView.getTag();
			}
			bindView(vh, pos);
			return convertView;
		}
	}
	
	public class ConditionComparator implements Comparator<ConditionItem> {
		@Override
		public int compare(ConditionItem lhs, ConditionItem rhs) {
			// 未满足的条件排在前面
			int unmet = (!lhs.unmet ? 1 : 0) - (!rhs.unmet ? 1 : 0);
			if (unmet != 0) return unmet;
			return 0;
		}
	}

	/**
	 * type chooses the link action in setText: 1 useItemBySlot, 2 startRaid, 3 openCampaign, and
	 * 4 red, not underlined, with no click action. value is the argument passed to that action.
	 */
	public class ConditionItem {
		/** 1:	建筑等级不足	 */
		public int type = 0;
		public int value;
		public Bitmap icon;
		public String label;
		public boolean unmet;
		public SpannableStringBuilder text;
		
		public ConditionItem() {
			type = 0;
		}
		
		/**
		 * The second argument is stored as value, the link argument: a unit id, a tech id, or 0
		 * for type 3 and type 4 rows.
		 */
		public ConditionItem(int type, int level) {
			this.type = type;
			this.value = level;
		}
		
		public void setIconById(int resource) {
		    this.icon = ImageLoader.loadResource(resource);
		}

		/**
		 * A null callback is passed, and the row keeps whatever bitmap loadByIdAsync returns at
		 * once.
		 */
		public void setIconByType(int id, SpriteType spritetype) {
            this.icon = ImageLoader.loadByIdAsync(id, spritetype, null);
        }

		/**
		 * This reads unmet and type, so both must be set before it is called. Empty text gives an
		 * empty builder with no span, and a met row or a type outside 1 to 4 keeps plain text.
		 * Otherwise one ClickableSpan covers the whole text.
		 */
		public void setText(String text) {
			if (TextUtils.isEmpty(text)) {
				this.text = new SpannableStringBuilder("");
				return;
			}
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			ClickableSpan cs = null;
			this.text = style;
			if (!unmet) return;
			switch (type) {
			case 1:
				cs = new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(Color.RED);
						ds.setUnderlineText(true);
					}
					
					@Override
					public void onClick(View widget) {
						ActionHelper.useItemBySlot(value);
					}
				};
				break;
			case 2:
				cs = new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(Color.RED);
						ds.setUnderlineText(true);
					}

					@Override
					public void onClick(View widget) {
						ActionHelper.startRaid(value);
					}

				};
				break;
			case 3:
				cs = new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(Color.RED);
						ds.setUnderlineText(true);
					}

					@Override
					public void onClick(View widget) {
						ActionHelper.openCampaign();
					}
				};
				break;
			case 4:
				cs = new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(Color.RED);
						ds.setUnderlineText(false);
					}

					@Override
					public void onClick(View widget) {

					}
				};
				break;
			default:
				return;
			}
			// The span runs from 0 to the length of the text argument, which equals the builder's
			// length, with flags 0.
			style.setSpan(cs, 0, text.length(), 0);
		}
		
	}

}
