/*
 * Lists the members held in the cached city-detail message 15016 and lets the player pick one for
 * a batch move to a field. createContentView builds a ListView around ArmyListAdapter and
 * registers this dialog as its click listener. The adapter reads the cached message once, in its
 * constructor. A tap on a row with a positive member.y starts a BatchMoveTask carrying the field
 * coordinates, gainType and that row's memberId; any other tap only shows a toast.
 */
package app.map.dialog;

import app.net.message.config.CityDetailResponse;
import app.net.message.config.MemberInfo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.game.action.SoundManager;
import app.game.hud.GameListFactory;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.ListPanel;
import app.net.GameData;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import battle.command.BatchMoveTask;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class ArmySelectDialog extends TabWindow implements OnItemClickListener {
	/**
	 * Passed unchanged to BatchMoveTask, together with fieldY and gainType, when a valid row is
	 * picked.
	 */
	public int fieldX;
	public int fieldY;
	public int gainType;
	
	/**
	 * Created in createContentView, so it stays null until the content view exists; onRefresh
	 * checks for that.
	 */
	public ArmyListAdapter armyAdapter;
	
	public ArmySelectDialog(Context context, int x, int y, int type, TabWindow parent) {
		super(GameActivity.instance, parent);
		
		fieldX = x;
		fieldY = y;
		gainType = type;
		
		setTitleRes(R.string.nv01s306);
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
		if(null != armyAdapter)
			armyAdapter.notifyDataSetChanged();
	}
	
	@Override
	public View createBottomView() {
		return null;
	}
	
	@Override
	public View createContentView() {
		armyAdapter = new ArmyListAdapter();
		
		ListPanel panel = GameListFactory.createHolder();
		ListView list = panel.getListView();
		list.setDividerHeight(5);
		list.setDivider(new ColorDrawable(Color.TRANSPARENT));
		list.setAdapter(armyAdapter);
		list.setOnItemClickListener(this);
		
		return panel.getView();
	}
	
	public class ArmyListAdapter extends BaseAdapter {
		public class ArmyViewHolder {
			public ImageView iconView;
			public TextView nameView;
			public TextView loadView;
			public TextView logisticsView;
			public ColorStateList loadColors;
		}
		
		/**
		 * Read once in the constructor, and notifyDataSetChanged redraws from this same reference.
		 */
		public CityDetailResponse cityDetail;
		
		public ArmyListAdapter() {
			cityDetail = (CityDetailResponse)GameData.getInstance().getMessage(15016);
		}
		
		public int getCount() {
			// getCount uses memberCount, while getItem, getItemId and getView index members, so
			// members must hold at least memberCount entries.
			return cityDetail.memberCount;
		}
		public Object getItem(int position) {
			return (MemberInfo) cityDetail.members.get(position);
		}
		public long getItemId(int position) {
			return cityDetail.members.get(position).memberId;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ArmyViewHolder holder = null;
			if(null == convertView) {
				holder = new ArmyViewHolder();
				convertView	= View.inflate(activity, R.layout.map_field_tile_army_list_item_layout, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.icon); 
				holder.nameView	= (TextView) convertView.findViewById(R.id.name);
				holder.loadView	= (TextView) convertView.findViewById(R.id.load);
				holder.logisticsView = (TextView) convertView.findViewById(R.id.logistics);
				// Saves the inflated default text colors so that a recycled row that was turned
				// red can get them back.
				holder.loadColors = holder.loadView.getTextColors();

				convertView.setTag(holder);
			} else {
				holder = (ArmyViewHolder)convertView.getTag();
			}
			
			MemberInfo member = cityDetail.members.get(position);
			// Reset to the default drawable first, because a recycled row still shows the previous
			// member's icon.
			holder.iconView.setImageResource(R.drawable.net_img_default);
			ImageLoader.showImageById(member.contribution, SpriteType.officer, holder.iconView);
			holder.nameView.setText(member.alliance);
			// member.y is shown in the load view and drives both the red warning here and the
			// check in onItemClick. A row with y 0 turns red, and when that view is reused for y 5
			// the saved colors return.
			if(member.y == 0) {
				holder.loadView.setTextColor(activity.getResources().getColor(R.color.red));
			} else {
				holder.loadView.setTextColor(holder.loadColors);
			}
			holder.loadView.setText(Integer.toString(member.y));
			holder.logisticsView.setText(Integer.toString(member.x));
			
			convertView.setBackgroundResource(R.drawable.bg_selector_list_item);
			
			return convertView;
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SoundManager.getInstance().playSound(R.raw.button_sound_default);
		
		// getItemAtPosition returns the adapter's MemberInfo, and id is the memberId from
		// getItemId. With y 3 the task is built for that member; with y 0 or a null item, only
		// toast nv01s314 is shown.
		MemberInfo member = (MemberInfo) parent.getItemAtPosition(position);
		if(null != member && member.y > 0) {
			new BatchMoveTask(fieldX, fieldY, gainType, id, this, true).execute();
		} else {
			MainSceneUi.getInstance().animToast.showToast(R.string.nv01s314);
		}
	}
}
