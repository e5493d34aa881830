/*
 * Supplies the rows of an intelligence list from AlarmItems held by GameData. The item list is
 * built once, in the constructor. Army mode uses the item list of protocol 19008 directly;
 * otherwise new AlarmItems are made from the page entries of protocol 19010 stored under key 3.
 * getView reuses rows through a ViewHolder and fills them much as IntelligenceItemUtil.bindItem
 * does. Unlike bindItem, it always hides the remaining time, colors the type golden and gives each
 * row a handler that starts an ArmyInfoTask with its own new request.
 */
package app.ui.intelligence;

import app.core.request.ActionRequest;
import app.army.task.ArmyInfoTask;
import app.city.stats.CityIconTables;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.army.ArmyIntelData;
import app.net.packet.AlarmItem;
import app.net.packet.PageEntry;
import app.net.packet.PageListProtocol;
import app.ui.dialog.TabWindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.List;

public class IntelligenceListAdapter extends BaseAdapter {
	public Context			context;
	/**
	 * In army mode this field holds the same list object as the protocol, so changes to that list
	 * show up here.
	 */
	public List<AlarmItem>	items;
	public boolean			armyMode;
	public TabWindow		owner;
	
	public IntelligenceListAdapter(Context context, TabWindow owner, boolean armyMode) {
		this.context = context;
		this.armyMode = armyMode;
		this.owner = owner;
		loadItems();
	}
	
	/**
	 * In list mode, the key-3 entry list must hold at least entryCount elements. The null fallback
	 * below only matters in army mode, since the other branch always builds a new list.
	 */
	public final void loadItems() {
		if (armyMode) {
			items = ((ArmyIntelData) GameData.getInstance().getProtocol(19008)).items;
		} else {
			PageListProtocol pageData =
					(PageListProtocol) GameData.getInstance().getProtocol(19010);
			items = new ArrayList<AlarmItem>();
			List<PageEntry> entries = pageData.entriesByKey.get(3);
			
			for (int i = 0; i < pageData.entryCount; i++) {
				items.add(new AlarmItem(entries.get(i)));
			}
		}
		if (items == null) {
			items = new ArrayList<AlarmItem>(0);
		}
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int id) {
		// Returns the position itself, boxed, not the AlarmItem.
		return id;
	}
	
	@Override
	public long getItemId(int id) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled, so each view touched below is set on both sides of every condition,
		// leaving nothing from the previous item.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.intelligence_list_item_army, null);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.img_intell_icon);
			holder.typeText = (TextView) convertView.findViewById(R.id.txt_intell_type);
			holder.stateText = (TextView) convertView.findViewById(R.id.txt_intell_state);
			holder.targetIconView = (ImageView) convertView.findViewById(R.id.img_target_icon);
			holder.targetTypeText = (TextView) convertView.findViewById(R.id.txt_target_type);
			holder.targetPosText = (TextView) convertView.findViewById(R.id.txt_target_pos);
			holder.remainTimeLayout = (View) convertView.findViewById(R.id.llayout_remain_time);
			holder.destinationLayout = (View) convertView.findViewById(R.id.layout_destination);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Captured by the click handler, which is replaced on each bind so a recycled row opens
		// its current item.
		final AlarmItem item = items.get(position);
		int[] tipIds = CityIconTables.tipIds;
		
		// 情报图标
		if (item.state >= 0) {
			ImageLoader.showImage(CityIconTables.assetKeys[item.state],
					SpriteType.intelligence, holder.iconView);
			// 情报类型名称
			holder.typeText.setText(tipIds[item.state]);
		} else {
			holder.iconView.setImageResource(R.drawable.net_img_default);
			holder.typeText.setText(R.string.S10198);
		}
		
		// 目标
		if (item.state == 5) {
			// 状态为5时不显示目标
			holder.destinationLayout.setVisibility(View.INVISIBLE);
		} else {
			IntelligenceItemUtil.loadIcon(holder.targetIconView, item.category, item.deviceName);
			String statusText =
					item.category >= 0 ? item.content : context.getText(R.string.S10198).toString();
			holder.targetTypeText.setText(statusText);
			
			if (item.startPos >= 0) {
				holder.targetPosText.setText("[" + item.startPos + "," + item.endPos + "]");
			} else {
				holder.targetPosText.setText("");
			}
			holder.destinationLayout.setVisibility(View.VISIBLE);
		}
		// 隐藏剩余时间
		holder.remainTimeLayout.setVisibility(View.GONE);
		
		// 状态
		int[] statusTextIds = CityIconTables.statusTextIds;
		if (item.level >= 0) {
			holder.stateText.setText(statusTextIds[item.level]);
		} else {
			holder.stateText.setText(statusTextIds[4]);
		}
		// 设置颜色
		holder.typeText.setTextColor(context.getResources().getColor(R.color.golden));
		
		// A new ActionRequest is made per click, unlike the shared controller in
		// IntelligenceItemUtil, so no field carries over from another row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				ActionRequest act = new ActionRequest();
				act.type = 93;
				act.targetId = item.id;
				act.item = item;
				act.owner = IntelligenceListAdapter.this.owner;
				act.mode = 0;
				new ArmyInfoTask(act).execute();
			}
		});
		return convertView;
	}
	
	/**
	 * Caches each row's child views so a recycled row skips the findViewById lookups.
	 */
	public class ViewHolder {
		/** 情报图标 */
		public ImageView	iconView;
		/** 情报类型 */
		public TextView		typeText;
		/** 情报状态 */
		public TextView		stateText;
		/** 情报目标图标 */
		public ImageView	targetIconView;
		/** 情报目标类型 */
		public TextView		targetTypeText;
		/** 情报目标位置 */
		public TextView		targetPosText;
		/** 时间层 */
		public View			remainTimeLayout;
		/** 目标层 */
		public View			destinationLayout;
	}
}
