/*
 * Builds the city move window from three parts. The left pane shows the player's city icon and a
 * cost label, the right pane lists areas after a leading blank choice, and the bottom bar shows
 * the diamond balance and an apply button. Picking a row stores an area id in selectedArea, or -1
 * for the blank row. The apply button reads free moves and move cost from the city list data that
 * the left pane loaded, then opens SpeedUpConfirmDialog with the chosen area. When no free move is
 * left, it first asks the player to confirm the cost.
 */
package app.battle.victory;

import app.battle.dialog.RadioListAdapter;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.message.config.AreaItem;
import app.net.message.config.CityListResponse;
import app.net.protocol.reply.PlayerInfo;
import app.ui.alert.AlertManager;
import app.ui.dialog.TwoPaneWindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.List;

/**
 * 迁城
 */
public class MoveCityPanel extends TwoPaneWindow{
	/**
	 * City list reply from protocol 15013, set in createLeftView. The apply button reads free
	 * moves and cost from it, so the left pane must be built before the button is clicked.
	 */
	private CityListResponse cityData;
	private CityListAdapter cityAdapter;
	
	/**
	 * Area id picked in the list, or -1 for none. It starts at -1 and is passed to
	 * SpeedUpConfirmDialog as its id.
	 */
	private int selectedArea;
	private TextView diamondText;

	public MoveCityPanel() {
		super(GameActivity.instance, null);
		selectedArea = -1;
		setTitleRes(R.string.S10496);
	}
	
	@Override
	public View createLeftView() {
		cityData = (CityListResponse)GameData.getInstance().getProtocol(15013);
		PlayerInfo playerInfo = (PlayerInfo)GameData.getInstance().getProtocol(1005);
		View view = android.view.View.inflate(activity, R.layout.guildhall_move_city_left_layout, null);
		//取出icon
		final ImageView cityIconView = (ImageView) view.findViewById(R.id.img_city_icon);
		// With no icon URL the default image is shown. Otherwise the async load may return a
		// bitmap at once, which is shown right away, and the callback sets the image again when
		// loading finishes.
		if (TextUtils.isEmpty(playerInfo.getCityIcon())){
			Bitmap bitmap = ImageLoader.loadResource(R.drawable.net_img_default);
			cityIconView.setImageBitmap(bitmap);
		}else{
			Bitmap bitmap = ImageLoader.loadImageAsync(playerInfo.getCityIcon(), SpriteType.cityicon, new ImageLoader.LoadCallback() {
				
				@Override
				public void onImageLoaded(Bitmap bitmap, String url) {
					cityIconView.setImageBitmap(bitmap);
				}
			});
			if (bitmap != null){
				cityIconView.setImageBitmap(bitmap);
			}
		}

		// The label gets a fixed resource string; no cost number is filled in here.
		diamondText = (TextView)view.findViewById(R.id.txt_need_diamond);
	    String textString = activity.getResources().getString(R.string.nv01s307);
		
		diamondText.setText(textString);
		
		return view;
	}


	@Override
	public View createRightView() {		
		View rightView = android.view.View.inflate(activity, R.layout.guildhall_move_city_right_layout, null);
		ListView cityListView = (NoScrollListView)rightView.findViewById(R.id.list_move_city);
		cityListView.setDivider(activity.getResources().getDrawable(R.drawable.pagesplitline));
		cityAdapter = new CityListAdapter(activity, new RadioListAdapter.SelectionListener() {
	
			@Override
			public void onSelected(int position) {
				// Row 0 is the blank entry and clears the choice. Any other row maps to the area
				// list one place earlier, matching getItem.
				if (position == 0){
					selectedArea = -1;
				}else{
					AreaItem cityItem = (AreaItem)cityAdapter.getItem(position);
					selectedArea = cityItem.areaId;
				}				
			}	
		});
		cityListView.setAdapter(cityAdapter);
		return rightView;
	}

	@Override
	public View createBottomView() {
		PlayerInfo playerInfo = (PlayerInfo)GameData.getInstance().getProtocol(1005);
		View view = android.view.View.inflate(activity, R.layout.speedup_bottom_layout, null);
		TextView diamondCountView = (TextView)view.findViewById(R.id.diamond_count);
		diamondCountView.setText(GameUtils.formatNumber(playerInfo.getDiamonds()));
		Button applyButton = (Button)view.findViewById(R.id.apply_button_a);
				
		applyButton.setOnClickListener(new ApplyButtonListener());
		
		return view;
	}
	
	
	/**
	 * 选项数据接口
	 */
	class CityListAdapter extends RadioListAdapter{
		/**
		 * Same list reference as the 15013 reply; it is read once, in the constructor.
		 */
		private List<AreaItem> cityList;
		
		public CityListAdapter(Context context, SelectionListener listener) {
			super(context, listener);
			loadCityList();
		}

		@Override
		public View createSubView(int position, View convertView,
				ViewGroup parent) {
			class CityItemHolder{
				TextView cityCount;
				TextView areaName;
				TextView capturedInfo;
				ImageView areaIcon;
				TextView capturedStatus;
				
			}
			CityItemHolder holder = null;
			
			View view = null;
			if (convertView != null){
				view = convertView;
				holder = (CityItemHolder)view.getTag();
			}else{
				view = View.inflate(activity, R.layout.move_city_item_layout, null);
				holder = new CityItemHolder();
				holder.areaName = (TextView)view.findViewById(R.id.txt_area_name);
				holder.areaIcon = (ImageView)view.findViewById(R.id.txt_area_icon);
				holder.cityCount = (TextView)view.findViewById(R.id.txt_city_count);
				holder.capturedStatus = (TextView)view.findViewById(R.id.txt_captured_str);
				holder.capturedInfo = (TextView)view.findViewById(R.id.txt_area_captured);
				view.setTag(holder);
			}
			
			//空白项
			if (position == 0){
				holder.cityCount.setText("");
				holder.areaName.setText(R.string.nv01s251);
				holder.capturedStatus.setVisibility(View.GONE);
				holder.capturedInfo.setVisibility(View.GONE);
				ImageLoader.showImageById(0,SpriteType.area,holder.areaIcon);
			}else{
				// Rows are shifted by one for the blank entry, so row 1 shows the first area.
				AreaItem cityItem = cityList.get(position - 1);				
				holder.cityCount.setText("" + cityItem.cityCount);
				holder.capturedInfo.setText(cityItem.capturedPercent + "%");
				holder.areaName.setText(getAreaNameRes(cityItem.areaId));
				holder.capturedStatus.setVisibility(View.VISIBLE);
				holder.capturedInfo.setVisibility(View.VISIBLE);
				ImageLoader.showImageById(cityItem.areaId,SpriteType.area,holder.areaIcon);
			}						
			return view;
		}

		private void loadCityList(){
			CityListResponse list = (CityListResponse)GameData.getInstance().getProtocol(15013);
			cityList = list.getAreaList();
		}
		
		@Override
		public int getCount() {
			// One extra row for the blank entry: three areas give a count of 4. With no list the
			// count is 0, so the blank row is not shown either.
			if(cityList != null){
				return cityList.size() + 1;
			}else{
				return 0;
			}
			
		}

		@Override
		public Object getItem(int position) {
			// Row 0 has no area and yields null; with three areas, row 2 returns the element at
			// index 1.
			if (position == 0){
				return null;
			}
			return cityList.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
	}

	@Override
	public void onSelected() {
		
	}

	@Override
	public void onRefresh() {
		
	}

	//隐藏的时候
	@Override
	public void onHide() {
	
	}

	//删除的时候
	@Override
	public void onRemove() {
		
	}

	//取消选中
	@Override
	public void onDeselected() {

	}
	
	/*
	 * 地区名称对照表
	 */
	public static int getAreaNameRes(int areaId){
		// Ids 1 to 11 each map to their own name string; any other id falls through the switch and
		// returns -1.
		int name = -1;
		switch (areaId){
		case 1:
			name = R.string.S11592;			
			break;
		case 2:
			name = R.string.S11593;
			break;
		case 3:
			name = R.string.S11594;
			break;
		case 4:
			name = R.string.S11595;
			break;
		case 5:
			name = R.string.S11596;
			break;
		case 6:
			name = R.string.S11597;
			break;
		case 7:
			name = R.string.S11598;
			break;
		case 8:
			name = R.string.S11599;
			break;
		case 9:
			name = R.string.S11600;
			break;
		case 10:
			name = R.string.S11601;
			break;
		case 11:
			name = R.string.S11602;
			break;
		}
		return name;
	}
	
	/*
	 * agree button click listener
	 */
	class ApplyButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			SoundPlayer.playButtonSound((byte) 0);
			
			// With a free move left, the confirm dialog opens directly. Otherwise a message is
			// built from the move cost, the cost label string and the current diamond count, and
			// the confirm dialog opens only from that message's button.
			int freeCount = cityData.getFreeMoves();
			if (freeCount > 0){				
				AlertManager.show(activity, new SpeedUpConfirmDialog(activity, selectedArea));
			}else{
				PlayerInfo playerInfo = (PlayerInfo)GameData.getInstance().getProtocol(1005);
				
				String confirmMsg = String.format(activity.getResources().getString(R.string.nv01s308), 
						cityData.getMoveCost(), activity.getResources().getString(R.string.nv01s307), 
						playerInfo.getDiamonds());
				DialogHelper.showMessageDefault(confirmMsg, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// selectedArea is read when this button is pressed, not when the message
						// was built.
						AlertManager.show(activity, new SpeedUpConfirmDialog(activity, selectedArea));
						
					}
				});
			}						
		}	
	}
}
