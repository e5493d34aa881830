/*
 * Binds the armies list of the cached 14025 ArmyInfoResponse to a list view. Each row shows an
 * army sprite, the army name and a formatted number, and rows alternate between a white background
 * and none.
 */
package ui.legion.army;

import app.battle.map.TileCodes;
import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.ServerConfig;
import app.net.message.data.ServerInfo;
import app.net.packet.event.ArmyInfoResponse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

/**
 * 重写了getView更新界面，主要逻辑在该方法中实现。
 */
public class ArmyListAdapter extends BaseAdapter {

	/**
	 * Same list object as the response's armies field, taken once in the constructor; a null list
	 * makes getCount return zero, so the list view shows no rows.
	 */
	public ArrayList<ServerInfo> items;
	public final LegionArmyPanel parent;

	public ArmyListAdapter(LegionArmyPanel panel) {
		parent = panel;
		ArmyInfoResponse cityArmyInfo = (ArmyInfoResponse) GameData.getInstance().getProtocol(14025);
		items = cityArmyInfo.armies;
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentv) {

		ServerInfo army = items.get(position);
		ArmyViewHolder mHolder = new ArmyViewHolder();

		// A row is inflated only when there is no view to reuse; its holder is stored as the tag
		// so a recycled row skips the findViewById lookups.
		if (convertView == null) {

			convertView = View.inflate(GameActivity.instance, R.layout.legion_info_army_item, null);
			mHolder = new ArmyViewHolder();
			mHolder.icon = (ImageView) convertView.findViewById(R.id.legion_info_image_army);
			mHolder.texts = new TextView[2];
			mHolder.texts[0] = (TextView) convertView.findViewById(R.id.legion_info_army_name);
			mHolder.texts[1] = (TextView) convertView.findViewById(R.id.legion_info_army_count);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ArmyViewHolder) convertView.getTag();
		}

		// The sprite key combines the entry's serverId with the global ServerConfig.level, so the
		// same army can show different art at another level.
		String iconKey = TileCodes.makeKey(army.serverId, ServerConfig.level);
		ImageLoader.showImage(iconKey, SpriteType.army, mHolder.icon);
		mHolder.texts[0].setText(army.serverName);
		mHolder.texts[1].setText(GameUtils.formatNumber(army.status));

		// Even positions (0, 2, 4) get the white drawable and odd ones clear it with resource 0;
		// both branches must run, because a recycled row would otherwise keep the background of
		// its previous position.
		if (position % 2 == 1) {
			convertView.setBackgroundResource(0);
		} else {
			convertView.setBackgroundResource(R.drawable.list_item_bg_white);
		}
		return convertView;
	}

	/** 优化listview */
	public class ArmyViewHolder {

		public ImageView icon;
		public TextView[] texts;

	}
}
