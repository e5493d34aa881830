/*
 * Shows the military building choices for one city as a paged grid inside a tab window. Rows come
 * from record 17009 through the inner adapter. getView fills each row's name, badge, lock state
 * and countdown, and bindRow fills its requirement slots. Tapping a row plays a sound, then either
 * shows a toast for a locked row or unmet needs, or opens a confirmation dialog. Confirming calls
 * requestTechUpgrade on the city and closes the window. Row views are kept in viewCache by
 * building type so getVisibleView can find one that is on screen, and onRemove releases the list,
 * the cache and the pager.
 */
package app.ui.building.levelup;

import app.battle.map.BuildingSprite;
import app.battle.model2.ResourceProducer;
import app.city.stats.CityIconTables;
import app.ui.alert.AlertManager;
import app.battle.dialog.MessageDialog;
import app.ui.mainscene.MainSceneUi;
import app.ui.dialog.TabWindow;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.ProtocolRegistry;
import app.net.ServerConfig;
import app.net.data.ArmyIntelList;
import app.net.data.CityEntry;
import app.net.packet.map.BuildingLevel;
import app.net.packet.map.CityItem;
import app.net.packet.map.CityList;
import app.net.packet.map.MapCell;
import app.net.packet.map.MapResource;
import app.net.protocol.reply.ProfileReply;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.list.GridPagerView;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.List;

public class MilitaryBuildingPanel extends TabWindow {
	/**
	 * These three arrays line up by index: slot i uses the i-th icon, name and count view, giving
	 * five requirement slots per row.
	 */
	public static final int[] ITEM_ICON_IDS = {R.id.img_item_icon_1,R.id.img_item_icon_2,R.id.img_item_icon_3,R.id.img_item_icon_4,R.id.img_item_icon_5};
	public static final int[] ITEM_NAME_IDS = {R.id.txt_item_name_1,R.id.txt_item_name_2,R.id.txt_item_name_3,R.id.txt_item_name_4,R.id.txt_item_name_5};
	public static final int[] ITEM_COUNT_IDS = {R.id.txt_item_count_1,R.id.txt_item_count_2,R.id.txt_item_count_3,R.id.txt_item_count_4,R.id.txt_item_count_5};
	public final MilitaryListAdapter adapter;
	public GridPagerView listView;
	/**
	 * The adapter assigns this from the loaded record, and onRemove clears it and sets it to null.
	 */
	public ArrayList<CityItem> items;
	/**
	 * Maps a building type to the row view last bound for it, and getView overwrites the entry
	 * each time it binds a row.
	 */
	public SparseArray<View> viewCache;
	public final BuildingSprite city;

    public MilitaryBuildingPanel(BuildingSprite city){
        super(GameActivity.instance, null);
        this.city=city;
        viewCache=new SparseArray<View>();			
        adapter=new MilitaryListAdapter();
        setTitleRes(R.string.S10846);
    }

	/**
	 * Shows the same confirmation dialog a row tap opens, but for a type supplied by the caller.
	 * The OK button asks the city for the upgrade and closes the window.
	 */
	public void showReleaseDialog(final int type){

    	 MessageDialog dileg=DialogHelper.buildAltDialog(String.format(activity.getString(R.string.nv01s085),ProtocolRegistry.getUnitName(type)), new View.OnClickListener(){

 			@Override
 			public void onClick(View v) {				
 				city.requestTechUpgrade(false,type);
                baseWindow.closeWindow();
 			}
 			
 		});
 		dileg.setOkText(R.string.nv01s089);
 		dileg.setCancelText(R.string.nv01s090);
 		AlertManager.show(activity, dileg);
	}
	
	/**
	 * Returns a row only when its type is cached and the view is currently shown. It returns null
	 * after onRemove has set the cache to null, and it also returns null for a cached row that is
	 * scrolled off or hidden.
	 */
	public View getVisibleView(int type){
		View v=null;
		if(viewCache!=null&&viewCache.indexOfKey(type)>=0){
			v=viewCache.get(type);
			if(v.isShown()){
		   		return v;
		   	}
		}
		return null;
	}
	
	/**
	 * Supplies the grid pager with its page count and row views, reading from the CityList record
	 * loaded at construction.
	 */
	public class MilitaryListAdapter implements GridPagerView.PageDataSource{		
		public CityList buildingInfo;

		public MilitaryListAdapter(){
			loadBuildingInfo();
		}
		
		public class ListItemHolder{			
			public TextView nameText;			
			public ImageView lockIcon;
			public ImageView buildingImage;
			public ImageView helpIcon;
			public TextView finishTime;		
			public ViewGroup needLayout;
		}
		
		// Fills the requirement slots; returns true when any requirement is unmet.
		public final boolean bindRow(CityItem item,ViewGroup rewardView){
			// Slots are filled in order and itemCount is the next free slot, so blockers pack to
			// the front whatever their kind.
			boolean needNotEnough = false;
			int itemCount=0;
			// Every slot is reset first because row views are recycled. Without this, icons and
			// text from an earlier item would stay in slots that this item leaves empty.
			for(int i=0;i<ITEM_ICON_IDS.length;i++){
				((ImageView)rewardView.findViewById(ITEM_ICON_IDS[i])).setImageDrawable(null);
				TextView slotName=(TextView)rewardView.findViewById(ITEM_NAME_IDS[i]);
				slotName.setText("");
				slotName.setTextColor(activity.getResources().getColor(R.color.white));
				TextView slotCount=(TextView)rewardView.findViewById(ITEM_COUNT_IDS[i]);
				slotCount.setText("");
				slotCount.setVisibility(View.VISIBLE);
			}
			
	
				if(item.flag==1){//SEA
					// The sea blocker appears only when record 2001 has an entry for
					// ServerConfig.cityId and that entry's state is 0.
					ArmyIntelList list = (ArmyIntelList)GameData.getRegistry().getRecord(2001);
					CityEntry cityItem = list.findCity(ServerConfig.cityId);
					if(cityItem!=null && cityItem.state == 0){
						((ImageView)rewardView.findViewById(ITEM_ICON_IDS[0])).setImageResource(R.drawable.sea_city);
						TextView tv=(TextView)rewardView.findViewById(ITEM_NAME_IDS[0]);
						tv.setTextColor(activity.getResources().getColor(R.color.red));
						tv.setText(R.string.S10600);
						tv=(TextView)rewardView.findViewById(ITEM_COUNT_IDS[0]);
						tv.setVisibility(View.INVISIBLE);
						itemCount++;
					}
				}
				
			
			ProfileReply profile=(ProfileReply)GameData.getRegistry().getRecord(1017);
			// A maxLevel of -1 means there is no rank requirement. Otherwise the requirement is
			// shown only when it is above the profile's status, using maxLevel both as the image
			// id and as the index into descIds.
			if(item.maxLevel!=-1 && item.maxLevel>profile.status){
				ImageView img=(ImageView)rewardView.findViewById(ITEM_ICON_IDS[itemCount]);
				ImageLoader.showImageById(item.maxLevel, SpriteType.rank, img);
				TextView tv=(TextView)rewardView.findViewById(ITEM_NAME_IDS[itemCount]);
				tv.setTextColor(activity.getResources().getColor(R.color.red));
				tv.setText(R.string.S50314);
				TextView tv2=(TextView)rewardView.findViewById(ITEM_COUNT_IDS[itemCount]);
				tv2.setTextColor(activity.getResources().getColor(R.color.red));
				tv2.setText(GameActivity.instance.getString(CityIconTables.descIds[item.maxLevel]));
				itemCount++;
			}
			for(int i=0;i<item.reqs.size();i++){
				BuildingLevel lvl =item.reqs.get(i); 
				// A requirement counts as unmet when maxCount is below minCount, and the slot then
				// shows minCount as the amount needed.
				if(lvl.maxCount<lvl.minCount){
					Bitmap bmp = ImageLoader.loadResource(CityIconTables.badgeIcons[lvl.unitId]);
					ImageView img=(ImageView)rewardView.findViewById(ITEM_ICON_IDS[itemCount]);					
					img.setImageBitmap(bmp);				
					TextView tv=(TextView)rewardView.findViewById(ITEM_NAME_IDS[itemCount]);
					tv.setTextColor(activity.getResources().getColor(R.color.red));
					tv.setText(lvl.unitName);
					TextView tv2=(TextView)rewardView.findViewById(ITEM_COUNT_IDS[itemCount]);
					tv2.setTextColor(activity.getResources().getColor(R.color.red));
					tv2.setText(String.format(activity.getString(R.string.S10701), lvl.minCount));
					itemCount++;
				}
			}
			ImageView img=null;
			for(int i=0;i<item.rewards.size();i++){
				MapResource res = item.rewards.get(i);
				// A reward is listed only while amount is below total.
				if(res.amount<res.total){
					img=(ImageView)rewardView.findViewById(ITEM_ICON_IDS[itemCount]);
					final  ImageView myImg =img;
					// A bitmap that is already available is returned at once. Otherwise the
					// default placeholder is shown and the callback later sets the loaded bitmap
					// on the same captured view.
					Bitmap bmp = ImageLoader.loadByIdAsync(res.id,SpriteType.tech,new ImageLoader.LoadCallback() {								
						@Override
						public void onImageLoaded(Bitmap bmp, String type) {
							myImg.setImageBitmap(bmp);							
						}
					});				
					if(bmp!=null){
						img.setImageBitmap(bmp);
					}else{
						img.setImageResource(R.drawable.net_img_default);
					}
					TextView tv=(TextView)rewardView.findViewById(ITEM_NAME_IDS[itemCount]);
					tv.setTextColor(activity.getResources().getColor(R.color.red));
					tv.setText(res.name);
					TextView tv2=(TextView)rewardView.findViewById(ITEM_COUNT_IDS[itemCount]);
					tv2.setTextColor(activity.getResources().getColor(R.color.red));
					tv2.setText(String.format(activity.getString(R.string.S10701), res.total));
					itemCount++;
				}
			}
			for(int i=0;i<item.subs.size();i++){
				MapCell res = item.subs.get(i);
				// A sub entry is listed while count is below capacity, and its image is loaded by
				// its y value.
				if(res.count<res.capacity){
					img=(ImageView)rewardView.findViewById(ITEM_ICON_IDS[itemCount]);
					final  ImageView myImg =img;
					Bitmap bmp = ImageLoader.loadByIdAsync(res.y,SpriteType.cimelia,new ImageLoader.LoadCallback() {								
						@Override
						public void onImageLoaded(Bitmap bmp, String type) {
							myImg.setImageBitmap(bmp);							
						}
					});				
					if(bmp!=null){
						img.setImageBitmap(bmp);
					}else{
						img.setImageResource(R.drawable.net_img_default);
					}
					TextView tv=(TextView)rewardView.findViewById(ITEM_NAME_IDS[itemCount]);
					tv.setTextColor(activity.getResources().getColor(R.color.red));
					tv.setText(res.name);
					TextView tv2=(TextView)rewardView.findViewById(ITEM_COUNT_IDS[itemCount]);
					tv2.setTextColor(activity.getResources().getColor(R.color.red));
					tv2.setText(""+res.capacity);
					itemCount++;
				}
			}
			
			
		    // This is checked against stored resource 5, and the slot uses index 5 of the icon and
		    // text tables.
		    if(item.minE>ResourceProducer.getInstance().getStored(5)){
				Bitmap bmp     = ImageLoader.loadResource(CityIconTables.resIconsOrdered[5]);
				img=(ImageView)rewardView.findViewById(ITEM_ICON_IDS[itemCount]);
				img.setImageBitmap(bmp);				
				TextView tv=(TextView)rewardView.findViewById(ITEM_NAME_IDS[itemCount]);
				tv.setTextColor(activity.getResources().getColor(R.color.red));
				tv.setText(CityIconTables.sideTextIds[5]);
				TextView tv2=(TextView)rewardView.findViewById(ITEM_COUNT_IDS[itemCount]);
				tv2.setTextColor(activity.getResources().getColor(R.color.red));
				tv2.setText(item.minE+"");
				itemCount++;
			}
			// Any earlier blocker marks the row as unmet; otherwise needNotEnough is set only in
			// this block.
			needNotEnough = itemCount>0;
			// Costs are shown only when there are no blockers. List position i pairs minD, minA,
			// minC and minB with stored resources 0 to 3 and with index i of the icon and text
			// tables.
			if(itemCount==0){
				List<Integer> nomNeed = new ArrayList<Integer>();
				nomNeed.add(item.minD);
				nomNeed.add(item.minA);
				nomNeed.add(item.minC);

				nomNeed.add(item.minB);				
				List<Long> resLeft = new ArrayList<Long>();
				resLeft.add(ResourceProducer.getInstance().getStored(0));
				resLeft.add(ResourceProducer.getInstance().getStored(1));
				resLeft.add(ResourceProducer.getInstance().getStored(2));
				resLeft.add(ResourceProducer.getInstance().getStored(3));
				for (int i = 0; i < nomNeed.size(); i++) {
				   // Zero costs take no slot, so shown costs also pack to the front.
				   if(nomNeed.get(i)>0){
					   
					   img=(ImageView)rewardView.findViewById(ITEM_ICON_IDS[itemCount]);
					img.setImageBitmap(ImageLoader.loadResource(CityIconTables.smallIcons[i]));
					TextView tv=(TextView)rewardView.findViewById(ITEM_NAME_IDS[itemCount]);
					
					
					
					tv.setText(CityIconTables.sideTextIds[i]);
					TextView tv2=(TextView)rewardView.findViewById(ITEM_COUNT_IDS[itemCount]);
					
					// For example, minD of 500 with stored(0) of 300 turns the count red and marks
					// the row unmet. With 800 stored, the count stays white.
					if(resLeft.get(i)<nomNeed.get(i)){
						tv2.setTextColor(activity.getResources().getColor(R.color.red));
						needNotEnough = true;
					}else{							
						tv2.setTextColor(activity.getResources().getColor(R.color.white));
					}
					tv2.setText(""+nomNeed.get(i));
					itemCount++;
				   }
				}
			}
		
				
		
			return needNotEnough;
		}

		/**
		 * This sets the panel's items list as well as buildingInfo, so getView reads rows from the
		 * same record.
		 */
		public void loadBuildingInfo(){
			buildingInfo=(CityList)GameData.getRegistry().getRecord(17009);
			items=buildingInfo.cities;
		}
		
		@Override
		public int getCount() {
			// The page count comes from the record's count field and not from the size of its
			// cities list.
			return buildingInfo.count;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ListItemHolder holder;

			// Only a newly inflated row builds a holder, and a recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				v = inflater.inflate(R.layout.military_building_list_item, null);
				holder = new ListItemHolder();
				holder.nameText = (TextView) v.findViewById(R.id.military_building_list_item_text0);
				holder.buildingImage = (ImageView) v.findViewById(R.id.building_image);
				holder.lockIcon = (ImageView) v.findViewById(R.id.lock);
				holder.helpIcon = (ImageView) v.findViewById(R.id.ihelp);
				holder.finishTime = (TextView) v.findViewById(R.id.building_finishtime);
				
				holder.needLayout = (ViewGroup) v.findViewById(R.id.build_need_layout);
				v.setTag(holder);
			} else {
				holder = (ListItemHolder) v.getTag();
			}			
		
			final CityItem item = items.get(position);
			final String unitName = ProtocolRegistry.getUnitName(item.type);
			holder.nameText.setText(unitName);
			holder.buildingImage.setImageResource(CityIconTables.badgeIcons[item.type]);
			boolean locked = false;
			// A tier of 0 locks the row. A locked row shows the lock icon, has an empty countdown
			// and gets a zero-saturation filter that turns its image grey.
			if(item.tier==0){
				locked = true;
			}
			holder.lockIcon.setVisibility(locked?View.VISIBLE:View.GONE);
			
			
			
			
			TextView tv = holder.finishTime;
			if(locked){
				tv.setText("");		
				ColorMatrix cm = new ColorMatrix();
				cm.setSaturation(0);
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
				holder.buildingImage.setColorFilter(filter);
			}else{
				// For an unlocked row, the countdown is formatted from the item's id.
				tv.setText(GameUtils.formatCountdown(item.id));
			}
			
			holder.helpIcon.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte)1);
					DialogHelper.showMessage(item.name+"\n\n"+item.alias, null);
				}
			});
			
			
			// Requirement status is worked out once, when the row is bound, and the click handler
			// uses that stored result. A change in resources therefore shows up only after the row
			// is bound again.
			final boolean needNotEnough = bindRow(item,holder.needLayout);
			// The anonymous listener below can only capture final locals, so locked is copied
			// here.
			final boolean lockedCopy = locked;
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SoundPlayer.playButtonSound((byte)0);
					// A locked row takes priority over unmet needs, and only a row with neither
					// opens the confirmation dialog.
					if(lockedCopy){
						MainSceneUi.getInstance().animToast.showToast(GameActivity.instance.getString(R.string.nv01s086));
					}else if(needNotEnough){
						MainSceneUi.getInstance().animToast.showToast(GameActivity.instance.getString(R.string.nv01s087));
					}else {
						MessageDialog dileg=DialogHelper.buildAltDialog(String.format(activity.getString(R.string.nv01s085),unitName), new View.OnClickListener(){

							@Override
							public void onClick(View v) {									
								city.requestTechUpgrade(false,item.type);
                                baseWindow.closeWindow();
							}
							
						});

						dileg.setOkText(R.string.nv01s089);
						dileg.setCancelText(R.string.nv01s090);
						AlertManager.show(activity, dileg);
					}

				}

			});
			viewCache.put(item.type, v);
			return v;
		}
		
	}


	@Override
	public View createContentView() {
		// The grid gets its item count from the adapter once, when the content view is built.
		listView=new GridPagerView(GameActivity.instance, adapter); 
		listView.setItemCount(adapter.getCount());
		listView.setRefreshing(false);
		return listView.getRootView();
	}

    @Override
    public View createBottomView() {
        return null;
    }

	@Override
	public void onSelected() {
		
	}

	@Override
	public void onDeselected() {
		
	}
	
	/**
	 * This clears the shared items list, which is the list held by the adapter's record, and sets
	 * the fields to null. After this, getVisibleView returns null and the adapter has no rows to
	 * read.
	 */
	@Override
	public void onRemove() {
		if(items!=null){
			items.clear();
			items=null;
		}		
		if(viewCache!=null){
			viewCache.clear();
			viewCache=null;
		}
		if(listView!=null){
			listView.clearPageCache();
			listView=null;
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onRefresh() {

	}
}
