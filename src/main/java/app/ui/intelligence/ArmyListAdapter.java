/*
 * Supplies rows for one army's troop units, carried resources or reinforcements, chosen once by
 * listType; each row is an icon, a name and a count. getCount and getView reload ArmyData from
 * GameData on every call and overwrite armyInfo, so getItem and getItemId read whatever those
 * calls loaded last, not the object passed to the constructor. Rows are recycled through an
 * ItemHolder stored as the view's tag, and negative troop counts become text through
 * errorCodeToIndex.
 */
package app.ui.intelligence;

import app.net.ServerConfig;
import app.city.stats.CityIconTables;
import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.ProtocolRegistry;
import app.net.army.ArmyData;
import app.net.army.ArmyUnitItem;
import app.net.army.ResourceItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victorylib.R;

public class ArmyListAdapter extends BaseAdapter {
	public ArmyData	armyInfo;

	/**
	 * One of ARMY, RESOURCE or REINFORCE; it picks the count, the backing list and the row format.
	 */
	public final byte	listType;

	final static byte	ARMY		= 0;

	final static byte	RESOURCE	= 1;

	public final static byte	REINFORCE	= 2;

	public ArmyListAdapter(Context context, byte type, ArmyData items) {
		this.armyInfo = items;
		this.listType = type;
		this.context = context;
	}

	/**
	 * true selects ARMY and false selects RESOURCE; a REINFORCE list needs the byte constructor.
	 */
	public ArmyListAdapter(Context context, boolean isArmy, ArmyData items) {
		this.armyInfo = items;
		this.context = context;
		listType = isArmy ? (byte) 0 : (byte) 1;

	}

	// Maps a negative count code to its index in CityIconTables.dateTextIds
	public final int errorCodeToIndex(long errorCode) {
		// The long is cast to int first. Codes -3 to -12 map to minus the code minus one (-5 gives
		// 4), while -2, -13 and any unlisted value give 0, so index 1 is never returned.
		int result = 0;
		switch ((int) errorCode) {
		case -2:
			result = 0;
			break;
		case -3:
			result = 2;
			break;
		case -4:
			result = 3;
			break;
		case -5:
			result = 4;
			break;
		case -6:
			result = 5;
			break;
		case -7:
			result = 6;
			break;
		case -8:
			result = 7;
			break;
		case -9:
			result = 8;
			break;
		case -10:
			result = 9;
			break;
		case -11:
			result = 10;
			break;
		case -12:
			result = 11;
			break;
		case -13:
			result = 0;
			break;
		}
		return result;
	}

	public final Context	context;

	@Override
	public int getCount() {
		int itemCount = 0;
		// Reloading here makes the row count follow the current GameData entry rather than the
		// constructor's object.
		armyInfo = (ArmyData) GameData.getInstance().getData(19002);
		switch (listType) {
		case ARMY:
			itemCount = armyInfo.armyCount;
			break;
		case RESOURCE:
			itemCount = armyInfo.resourceCount;
			break;
		case REINFORCE:
			itemCount = armyInfo.reinforceCount;
			break;
		}

		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		switch (listType) {
		case ARMY:
			item = armyInfo.armyUnits.get(position);
			break;
		case RESOURCE:
			item = armyInfo.resources.get(position);
			break;
		case REINFORCE:
			item = armyInfo.reinforcements.get(position);
			break;
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		// Ids are the unit or resource type, so two rows of the same type share an id.
		long itemId = -1;
		switch (listType) {
		case ARMY:
			itemId = armyInfo.armyUnits.get(position).unitType;
			break;
		case RESOURCE:
			itemId = armyInfo.resources.get(position).resourceType;
			break;
		case REINFORCE:
			itemId = armyInfo.reinforcements.get(position).unitType;
			break;
		}
		return itemId;
	}

	public class ItemHolder {
		public ImageView		icon;
		public TextView			nameView;
		public TextView			numView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		int iconRes = 0;
		String name = "";
		long count = 0;

		ArmyUnitItem battleArmy = null;
		armyInfo = (ArmyData) GameData.getInstance().getData(19002);

		// Only a new row inflates the layout; a recycled one brings its holder back through the
		// tag.
		if (convertView == null) {
			convertView = View.inflate(this.context, R.layout.intelligence_sub_list_item, null);
			holder = new ItemHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.item_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
			holder.numView = (TextView) convertView.findViewById(R.id.item_num);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		// Default name, kept when the chosen list is empty; in that case count stays 0.
		name = ProtocolRegistry.getDisplayName(ServerConfig.level, 1);
		switch (listType) {
		case ARMY:
			if (armyInfo.armyUnits.size() > 0) {
				battleArmy = armyInfo.armyUnits.get(position);
				ImageLoader.showImage(app.battle.map.TileCodes.makeKey(battleArmy.unitType, ServerConfig.level),
						SpriteType.army, holder.icon);
				name = ProtocolRegistry.getDisplayName(ServerConfig.level, battleArmy.unitType);
				count = battleArmy.count;
			}
			break;
		case RESOURCE:
			if (armyInfo.resources.size() > 0) {
				ResourceItem battleResource = armyInfo.resources.get(position);
				// resourceType indexes both the icon table and the name table.
				int[] resIcons = CityIconTables.resIconsOrdered;
				int[] ResNames = CityIconTables.sideTextIds;
				iconRes = resIcons[battleResource.resourceType];
				holder.icon.setImageBitmap(ImageLoader.loadResource(iconRes));
				name = context.getString(ResNames[battleResource.resourceType]);
				count = battleResource.amount;
			}
			break;
		case REINFORCE:
			if (armyInfo.reinforcements.size() > 0) {
				battleArmy = armyInfo.reinforcements.get(position);
				ImageLoader.showImage(app.battle.map.TileCodes.makeKey(battleArmy.unitType, ServerConfig.level),
						SpriteType.army, holder.icon);
				name = ProtocolRegistry.getDisplayName(ServerConfig.level, battleArmy.unitType);
				count = battleArmy.count;
			}
			break;
		}
		StringBuilder sb = new StringBuilder(name);
		holder.nameView.setText(sb);
		switch (listType) {
		case ARMY:
			// A negative army count is a code shown as text instead of a number
			if (count >= 0) {
				break;
			} else {
				int[] dateText = CityIconTables.dateTextIds;
				// For example, count -5 shows dateTextIds[4]; the early return skips the number
				// formatting below.
				holder.numView.setText(dateText[errorCodeToIndex(count)]);
				return convertView;
			}
		case RESOURCE:
			break;
		case REINFORCE:
			break;
		default:
			return convertView;
		}

		// Reached for non-negative troop counts and for every resource and reinforcement row; an
		// empty list formats the default count of 0.
		String listNum = GameUtils.formatNumber(count);
		holder.numView.setText(listNum);
		return convertView;
	}

}
