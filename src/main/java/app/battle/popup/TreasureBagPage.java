/*
 * Shows the player's items as a paged grid that is loaded from the server in chunks. A bottom bar
 * switches between a browse mode (reward code, edit, filter, search, sort) and an edit mode
 * (finish, recover, decompose, check all, lock). Every list request uses the shared 12005 message
 * from GameData: its chunk number and sort, range or search fields are set first, then sendRequest
 * is called, and onProtocolFinished handles the reply. The first 12005 reply builds the pager and
 * wires the button listeners; later replies only redraw it. Recover, decompose and lock act on the
 * ticked holders of the current page, and each of their replies reloads the chunk that holds that
 * page.
 */
package app.battle.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.battle.dialog.InfoAlertDialog;
import app.battle.dialog.MessageDialog;
import app.list.GridPagerView;
import app.medal.ui.MedalFilterView;
import app.net.GameData;
import app.net.ServerConfig2;
import app.net.Protocol;
import app.net.message.payload.ByteLongArrayMessage;
import app.net.message.payload.IdsMessage;
import app.net.message.payload.ItemListMessage;
import app.net.message.payload.TrackBatchMessage;
import app.net.message.reply.TreasureItem;
import app.officer.equipment.ui.FindByNameDialog;
import app.ui.alert.AlertManager;
import app.ui.dialog.NetTabWindow;
import app.game.action.DialogHelper;
import app.game.action.SoundPlayer;
import app.ui.menu.RewardAlert;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

/**
 * This class create the UI of treasure list window for the player
 */
public class TreasureBagPage extends NetTabWindow implements GridPagerView.PageRefreshListener{

	/**
	 * Built once by setupActions on the first 12005 reply and null until then, which is how
	 * onProtocolFinished tells the first reply from later ones.
	 */
	private GridPagerView pager;
	
	/**
	 * All are bound in createBottomView. Reward code, edit and sort, with search and filter below,
	 * form browse mode; finish, recovery, decompose, check all and lock form edit mode, and every
	 * mode switch flips both groups.
	 */
	private Button rewardCodeButton,editButton ,finishButton ,recoveryButton ,decomposeButton ,checkAllButton,sortButton,lockButton;
	
	private Button searchButton,filterButton;
	/**
	 * Set by any sort or search change; onDeselected then resets the shared 12005 message when the
	 * owner moves to a tab other than index 2.
	 */
	public boolean sortChanged =false;

	/**
	 * Created lazily by createSortPopup on the first sort click and reused afterwards; a null
	 * sortView marks the not-yet-created state.
	 */
	private PopupWindow sortPopup;
	private View sortView;
	/**
	 * Eight icons, one for each sort key and direction, each bound to its own marker.
	 */
	private ImageView[] sortIcons;
	
	/**
	 * Holds the last 12005 reply; the sort, range and search setters write into it.
	 */
	private ItemListMessage bagInfo;

	/** The previous page index for refresh page */
	private int pageIndex;
	
	/**
	 * When true, refreshList returns the pager to page 0 instead of keeping the current page, and
	 * then clears the flag.
	 */
	public boolean needRefresh;

	private TreasureAdapter gridAdapter;
	
	/**
	 * 0 means the next check-all click ticks the boxes and 1 means it clears them; the edit button
	 * resets it to 0.
	 */
	private byte checkMode;
	
	public TreasureBagPage( ) {
		
		setTitleRes(R.string.medal);
	}

	/**
	 * Inflates the bottom bar and binds every button. Listeners are only attached in setupActions,
	 * so the buttons do nothing until the first list reply arrives.
	 */
	@Override
	public View createBottomView() {
		
		View bottomView = View.inflate(activity, R.layout.treasure_bottom, null);
		rewardCodeButton = (Button) bottomView.findViewById(R.id.button_reword);
		editButton = (Button) bottomView.findViewById(R.id.button_edit);
		finishButton = (Button) bottomView.findViewById(R.id.button_finish);
		recoveryButton = (Button) bottomView.findViewById(R.id.button_recovery);
		decomposeButton = (Button) bottomView.findViewById(R.id.button_decompose);
		checkAllButton = (Button) bottomView.findViewById(R.id.button_check_all);
		filterButton = (Button) bottomView.findViewById(R.id.button_filter);
		searchButton = (Button) bottomView.findViewById(R.id.button_search);
		sortButton = (Button) bottomView.findViewById(R.id.button_sort);
		lockButton = (Button) bottomView.findViewById(R.id.button_lock);
		editButton.setVisibility(View.VISIBLE);
		filterButton.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.VISIBLE);
		sortButton.setVisibility(View.VISIBLE);
		return bottomView;
	}


	@Override
	public void onRemove() {
		
	}

	@Override
	public void onDeselected() {
		// Turning auto-load back on makes the next onRefresh fetch from the server instead of only
		// redrawing.
		enableAutoLoad();
		// Custom sort or search settings are dropped only when the newly selected tab is not index
		// 2: resetItem(1) runs on the shared message and needRefresh makes the next list open at
		// page 0. sortChanged itself stays set.
		if(getOwner().getSelectedIndex() !=2){
			if (sortChanged) {
				ItemListMessage itemlist = (ItemListMessage) GameData.getInstance().getMessage(12005);
				itemlist.resetItem(1);
				needRefresh=true;
			}
		}
		
		rewardCodeButton.setVisibility(View.VISIBLE);
		editButton.setVisibility(View.VISIBLE);
		filterButton.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.VISIBLE);
		sortButton.setVisibility(View.VISIBLE);
		finishButton.setVisibility(View.GONE);
		recoveryButton.setVisibility(View.GONE);
		decomposeButton.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		lockButton.setVisibility(View.GONE);
		// pager is still null if no list reply has arrived yet.
		if (pager != null) {
			pager.refreshView.setSlidingEnable(true);
		}
	}


	@Override
	public void onHide() {
		
	}

	
	/**
	 * The first call after auto-load is enabled shows loading, clears autoLoad and fetches from
	 * the server. Otherwise, or while a load is in flight, only the existing pages are redrawn.
	 */
	@Override
	public void onRefresh() {
		if(autoLoad && !loading){
			showLoading();
			autoLoad = false;
			loadData();
		}else{
			refreshList();
		}
		
	}

	/**
	 * Requests the chunk after the last one received; with pageIndex 2, chunk 3 is requested, and
	 * the reply arrives in case 12005.
	 */
	@Override
	public void onEnd() {
		((ItemListMessage) GameData.getInstance().getMessage(12005)).setItemId(pageIndex+1);
		GameData.getInstance().sendRequest(this, 12005);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {

		// Replies are told apart by their protocolId, and each case matches a number passed to
		// sendRequest in this class (12005, 12009, 12006, 12047).
		switch (protocol.protocolId) {
		case 12005:
			bagInfo=(ItemListMessage)protocol;
			
			// setupActions must run only once, because it creates the adapter and attaches every
			// button listener.
			if (pager == null) {
				setupActions();
			}else{
				refreshList();

				
			}
			// This is stored after the refresh so that onEnd asks for chunk firstPage+1 next.
			pageIndex = bagInfo.firstPage;
			showLoaded();
			GameActivity.instance.hideLoading();

			break;
		// Decompose reply. The chunk holding the current page is reloaded, with the page converted
		// to a chunk as page/3+1: pages 0 to 2 give chunk 1 and page 7 gives 3. The items gained
		// are then shown.
		case 12009:
			ItemListMessage followUpListMsg = (ItemListMessage)GameData.getInstance().getMessage(12005);
			followUpListMsg.setItemId(pager.getCurrentPage()/3+1);
			loadData();
			pager.refreshView.setSlidingEnable(true);

			ArrayList<ItemData> gainItems = new ArrayList<ItemData>();
			IdsMessage idsMsg = (IdsMessage) protocol;
			// Only the first flag entries are read. Each becomes a type 4 ItemData with its icon
			// id kept as a string.
			for (int i = 0; i < idsMsg.flag; i++) {
				ServerConfig2 item = idsMsg.entries.get(i);
				ItemData itemData = new ItemData();
				itemData.name = item.name;
				itemData.count = item.count;
				itemData.type = 4;
				itemData.icon = String.valueOf(item.iconId);
				itemData.removed = false;
				gainItems.add(itemData);
			}
			new RewardAlert(activity, gainItems,(byte)0).show();
			break;

		// Recovery reply. The same chunk reload is done, but the request is sent with both 12005
		// and 8005. The returned entries are reused as they are, only marked type 4 and not
		// removed, before being shown.
		case 12006:
			ItemListMessage reloadListMsg = (ItemListMessage)GameData.getInstance().getMessage(12005);
			reloadListMsg.setItemId(pager.getCurrentPage()/3+1);

			GameData.getInstance().sendRequest(this, 12005, 8005);
			pager.refreshView.setSlidingEnable(true);
			ArrayList<ItemData> itemDatas = new ArrayList<ItemData>();
			TrackBatchMessage trackBatchMessage = (TrackBatchMessage) protocol;
			for (int i = 0; i < trackBatchMessage.listSize; i++) {
				ItemData itemData = trackBatchMessage.entries.get(i);
				itemData.type = 4;
				itemData.removed = false;
				itemDatas.add(itemData);
			}
			new RewardAlert(activity, itemDatas,(byte)0).show();
			break;
		// Lock reply: sliding is re-enabled and the current page's chunk is reloaded so the new
		// lock states are shown.
		case 12047:
			pager.refreshView.setSlidingEnable(true);
			ItemListMessage bagInfo2 = (ItemListMessage)GameData.getInstance().getMessage(12005);
			bagInfo2.setItemId(pager.getCurrentPage()/3+1);
			loadData();
			break;

		default:
			break;
		}

	}

	/**
	 * Sends whatever chunk and sort settings the shared 12005 message currently holds.
	 */
	@Override
	public void loadData() {
	
		GameData.getInstance().sendRequest(this, 12005);
		
	}
	
	

	/**
	 * Each page has eight slots, so the current page covers adapter positions page*8 to page*8+7;
	 * page 2 gives 16 to 23. Null holders are skipped and only ticked boxes count, so the list may
	 * be empty.
	 */
	public ArrayList<TreasureItem> getSelectedItems() {
		ArrayList<TreasureItem> items = new ArrayList<TreasureItem>();
		for (int i = 0; i < 8; i++) {
			ShopItemHolder holder = (ShopItemHolder) gridAdapter.getViewHolder(pager.getCurrentPage() * 8 + i);
			if (holder != null && holder.checkBox.isChecked()) {
				items.add(holder.item);
			}
		}
		return items;
	}

	public GridPagerView getPager() {
		return pager;
	}
	
	
	
	
	private void setupActions(){
		
		gridAdapter=new TreasureAdapter(getOwner(),this);
		pager = new GridPagerView(GameActivity.instance,2,gridAdapter);
		pager.setEmptyTextResId(R.string.S10906);
		// Makes this page receive the pager's onRefresh and onEnd calls.
		pager.setRefreshListener(this);
		ItemListMessage bagMessage = (ItemListMessage)GameData.getInstance().getMessage(12005);
		// The starting item count comes from the shared message's position field.
		pager.setItemCount(bagMessage.position);
		setContent(pager.getRootView());

		
		rewardCodeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				SoundPlayer.playButtonSound((byte) 0);
				AlertManager.show(activity,new MessageDialog(activity));

			}
		});
		
		editButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// With checkMode reset, the first check-all click after entering edit mode ticks
				// the boxes.
				checkMode = 0;
				rewardCodeButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				filterButton.setVisibility(View.GONE);
				searchButton.setVisibility(View.GONE);
				sortButton.setVisibility(View.GONE);
				finishButton.setVisibility(View.VISIBLE);
				recoveryButton.setVisibility(View.VISIBLE);
				decomposeButton.setVisibility(View.VISIBLE);
				checkAllButton.setVisibility(View.VISIBLE);
				lockButton.setVisibility(View.VISIBLE);
				for(int i=0;i<8;i++){
					ShopItemHolder holder=(ShopItemHolder)gridAdapter.getViewHolder(pager.getCurrentPage()*8+i);
					if(holder!=null){
						// Only items with lockState 0 get a visible checkbox.
						holder.checkBox.setVisibility((holder.item.lockState==0)? View.VISIBLE:View.GONE);
					}
					
				}
				// Sliding stays off in edit mode so the page cannot change while the selection is
				// read from the current page's holders.
				pager.refreshView.setSlidingEnable(false);
			}
		});
		
		sortButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (sortView == null) {
					createSortPopup();
				}
				showSortPopup();
			}

		});
		
		searchButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FindByNameDialog dialog=new FindByNameDialog(activity,0);
				dialog.setArmyTarget(TreasureBagPage.this);
				AlertManager.show(activity, dialog);
				
			}
		});
		
		filterButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MedalFilterView window=new MedalFilterView(activity, TreasureBagPage.this);
				baseWindow.showWindow(window);
			}
		});
		
		
		finishButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				checkAllButton.setText(R.string.S60020);
				rewardCodeButton.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.VISIBLE);
				filterButton.setVisibility(View.VISIBLE);
				searchButton.setVisibility(View.VISIBLE);
				sortButton.setVisibility(View.VISIBLE);
				finishButton.setVisibility(View.GONE);
				recoveryButton.setVisibility(View.GONE);
				decomposeButton.setVisibility(View.GONE);
				checkAllButton.setVisibility(View.GONE);
				lockButton.setVisibility(View.GONE);
				// Boxes are unticked as well as hidden, so the next edit session starts with
				// nothing selected.
				for(int i=0;i<8;i++){
					ShopItemHolder holder=(ShopItemHolder)gridAdapter.getViewHolder(pager.getCurrentPage()*8+i);
					if(holder!=null){
						holder.checkBox.setChecked(false);
						holder.checkBox.setVisibility(View.GONE);
					}
			
				}
				pager.refreshView.setSlidingEnable(true);
			}
		});
		
		recoveryButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final ArrayList<TreasureItem> selected=getSelectedItems();
				SoundPlayer.playButtonSound((byte) 0);
				if(selected.size()==0){
					AlertManager.show(activity, new InfoAlertDialog(activity,R.string.nv01s738));
				}else{
					// Builds "namexcount" pairs joined by ", " from items whose count is above
					// zero. Any item with a count of zero or less sets flag to false, which picks
					// the nv01s933 text over nv01s931. For example, A with 2 and B with 0 give
					// "Ax2" and nv01s933. If no item has a positive count, nv01s934 is shown and
					// nothing is sent.
					String  medalnames="";
					int count=selected.size();
					boolean flag=true;
					for(int i=0;i<count;i++){
						TreasureItem item=selected.get(i);
						if(item.count>0){
							if(medalnames.length()>0){
								medalnames+=", ";
							}
							medalnames+=item.name+"x"+item.count;
						}else{
							flag=false;
						}
					}
					if(medalnames.length()>0){
						DialogHelper.showMessageDefault(flag?String.format(activity.getResources().getString(R.string.nv01s931), medalnames):String.format(activity.getResources().getString(R.string.nv01s933), medalnames), new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Only items with a positive count are sent, the same ones named
								// in the prompt.
								ArrayList<Long> idlist=new ArrayList<Long>();
								for(int i = 0; i < selected.size(); i++)
								{
									TreasureItem item=selected.get(i);
									if(item.count>0){
										idlist.add(Long.valueOf(item.id));
									}
								}
								final TrackBatchMessage msg=(TrackBatchMessage) GameData.getInstance().getMessage(12006);
								msg.setTrackIds(idlist.size(), idlist);
								GameData.getInstance().sendRequest(TreasureBagPage.this, 12006);
							}
						});
					}else{
						AlertManager.show(activity, new InfoAlertDialog(activity,R.string.nv01s934));
					}
				}
				
			}
		});
		
		decomposeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				final ArrayList<TreasureItem> selected=getSelectedItems();
				if(selected.size()==0){
					AlertManager.show(activity, new InfoAlertDialog(activity,R.string.nv01s738));
				}else{
					DialogHelper.showMessageResDefault(R.string.decompose_confirm, new View.OnClickListener() {
					
						@Override
						public void onClick(View v) {
							// Unlike recovery, every selected id is sent, whatever its count.
							long[] array = new long[selected.size()];
							for(int i = 0; i < array.length; i++)
								array[i] = selected.get(i).id;
							final IdsMessage msg = (IdsMessage) GameData
									.getInstance().getMessage(
											12009);
							msg.setIds(selected.size(), array);
							GameData.getInstance().sendRequest(
									TreasureBagPage.this,
									12009);
						}
					});
				}
				
			}
		});
		checkAllButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// The label and the action both follow checkMode before it flips. In mode 0 the
				// boxes are ticked and the label becomes S470; in mode 1 they are cleared and the
				// label returns to S60020.
				checkAllButton.setText((checkMode==0)?R.string.S470:R.string.S60020);
				for(int i=0;i<8;i++){
					ShopItemHolder holder=(ShopItemHolder)gridAdapter.getViewHolder(pager.getCurrentPage()*8+i);
					// Items with lockState 1 keep their box as it is.
					if(holder!=null&&holder.item.lockState!=1){
						holder.checkBox.setChecked((checkMode==0));
					}
				}
				// XOR with 1 toggles the mode between 0 and 1.
				checkMode=(byte)(checkMode^1);
			}
		});
		
		lockButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final ArrayList<TreasureItem> selected=getSelectedItems();
				SoundPlayer.playButtonSound((byte) 0);
				if(selected.size()==0){
					AlertManager.show(activity, new InfoAlertDialog(activity,R.string.nv01s738));
				}else{	
					final ByteLongArrayMessage payload=(ByteLongArrayMessage) GameData.getInstance().getMessage(12047);
					long[] array = new long[selected.size()];
					for(int i = 0; i < array.length; i++)
						array[i] = selected.get(i).id;
					// Type byte 1 is sent with the ids; the 12047 reply triggers a reload.
					payload.setTypeAndValues((byte) 1, array);
					activity.showLoading();
					GameData.getInstance().sendRequest(
							TreasureBagPage.this,
							12047);
				}
				
				
			}
		});
		
		
		


	}

	/**
	 * Create sort popup
	 */
	public void createSortPopup() {

		sortView = View.inflate(activity, R.layout.sort_popup_view, null);

		// create Popup window
		sortPopup = new PopupWindow(sortView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// A transparent background drawable is set along with outside touchability. The
		// interceptor dismisses the popup on ACTION_OUTSIDE and returns false, so other touches
		// still reach the popup's views.
		sortPopup.setOutsideTouchable(true);
		sortPopup.setTouchable(true);
		sortPopup.setBackgroundDrawable(new ColorDrawable(0));
		sortPopup.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					sortPopup.dismiss();
				}

				return false;
			}

		});
		
		// The icon order fixes the markers below. The ascending and descending icons for level,
		// effect, reset and time get 10/11, 20/21, 30/31 and 40/41.
		sortIcons = new ImageView[8];
		sortIcons[0] = (ImageView) sortView.findViewById(R.id.level_ascending);
		sortIcons[1] = (ImageView) sortView.findViewById(R.id.level_descending);
		sortIcons[2] = (ImageView) sortView.findViewById(R.id.effect_ascending);
		sortIcons[3] = (ImageView) sortView.findViewById(R.id.effect_descending);
		sortIcons[4] = (ImageView) sortView.findViewById(R.id.reset_ascending);
		sortIcons[5] = (ImageView) sortView.findViewById(R.id.reset_descending);
		sortIcons[6] = (ImageView) sortView.findViewById(R.id.time_ascending);
		sortIcons[7] = (ImageView) sortView.findViewById(R.id.time_descending);
		sortIcons[0].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each icon restarts at chunk 1 with its marker. needRefresh makes refreshList
				// show page 0, and sortChanged lets leaving the tab undo the sort. The request is
				// then sent at once and loading is shown until the reply.
				bagInfo.setItemIdAndMarker(1, (byte) 10);
				needRefresh=true;
				sortChanged = true;
				GameData.getInstance().sendRequest(TreasureBagPage.this, 12005);
				sortPopup.dismiss();
				activity.showLoading();
			}
		});
		sortIcons[1].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bagInfo.setItemIdAndMarker(1, (byte) 11);
				needRefresh=true;
				sortChanged = true;
				GameData.getInstance().sendRequest(TreasureBagPage.this, 12005);
				sortPopup.dismiss();
				activity.showLoading();
			}
		});
		sortIcons[2].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bagInfo.setItemIdAndMarker(1, (byte) 20);
				sortChanged = true;
				needRefresh=true;
				GameData.getInstance().sendRequest(TreasureBagPage.this, 12005);
				sortPopup.dismiss();
				activity.showLoading();
			}
		});
		sortIcons[3].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bagInfo.setItemIdAndMarker(1, (byte) 21);
				sortChanged = true;
				needRefresh=true;
				GameData.getInstance().sendRequest(TreasureBagPage.this, 12005);
				sortPopup.dismiss();
				activity.showLoading();
			}
		});
		sortIcons[4].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bagInfo.setItemIdAndMarker(1, (byte) 30);
				sortChanged = true;
				needRefresh=true;
				GameData.getInstance().sendRequest(TreasureBagPage.this, 12005);
				sortPopup.dismiss();
				activity.showLoading();
			}
		});
		sortIcons[5].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bagInfo.setItemIdAndMarker(1, (byte) 31);
				sortChanged = true;
				needRefresh=true;
				GameData.getInstance().sendRequest(TreasureBagPage.this, 12005);
				sortPopup.dismiss();
				activity.showLoading();
			}
		});
		sortIcons[6].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bagInfo.setItemIdAndMarker(1, (byte) 40);
				needRefresh=true;
				sortChanged = true;
				GameData.getInstance().sendRequest(TreasureBagPage.this, 12005);
				sortPopup.dismiss();
				activity.showLoading();
			}
		});
		
		sortIcons[7].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bagInfo.setItemIdAndMarker(1, (byte) 41);
				needRefresh=true;
				sortChanged = true;
				GameData.getInstance().sendRequest(TreasureBagPage.this, 12005);
				sortPopup.dismiss();
				activity.showLoading();
			}
		});
	}
		/**
		 * Stores the range and sort in bagInfo with chunk 1 and raises both flags, but sends no
		 * request itself. bagInfo must already hold a 12005 reply.
		 */
		public void applySort(int range, int sort) {
	        // set sort option
	        bagInfo.setItemIdAndRange(1, range, sort);
	        needRefresh = true;
	        sortChanged = true;
	    }

		/**
		 * Stores the search text in bagInfo with chunk 1 and raises both flags; like applySort, it
		 * sends nothing itself.
		 */
		public void applySearch(String inquiry) {
			bagInfo.setItemIdAndLabel(1, inquiry);
			needRefresh=true;
			sortChanged = true;
			
		}
	
		/**
		 * Needs createSortPopup to have run first. The offset is two thirds of the button width
		 * across and its height plus 10 down, so a 90x40 button gives x 60 and y 50.
		 */
		public void showSortPopup() {

			sortPopup.showAtLocation(sortButton, Gravity.BOTTOM | Gravity.LEFT, 2 * (sortButton.getWidth()) / 3, sortButton.getHeight() + 10);
		}
		
		private void refreshList(){
			if (gridAdapter != null) {
				
				// This local shadows the bagInfo field, so the redraw reads the shared 12005
				// message and not the last reply.
				ItemListMessage bagInfo=(ItemListMessage)GameData.getInstance().getMessage(12005);
				
				if(gridAdapter.viewHolders!=null){
					// Cached holders are dropped before the pages are rebuilt.
					gridAdapter.viewHolders.clear();
				}
				gridAdapter.refreshState();
				pager.refreshPages();
				pager.refreshView.onRefreshComplete();
				// needRefresh is read here and again for the indicator, which is why it is only
				// cleared at the end.
				pager.setCurrentPage(needRefresh?0:pager.getCurrentPage());
				pager.setItemCount(bagInfo.position);
				
				// The page indicator is only moved when the reply's itemCount is above zero.
				if (bagInfo.itemCount > 0) {
					pager.getPageIndicator().selectDot(needRefresh?0:pager.getCurrentPage());
				}
			}
			// The bar always returns to browse mode, even when no adapter exists yet.
			checkAllButton.setText(R.string.S60020);
			rewardCodeButton.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.VISIBLE);
			filterButton.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
			sortButton.setVisibility(View.VISIBLE);
			finishButton.setVisibility(View.GONE);
			recoveryButton.setVisibility(View.GONE);
			decomposeButton.setVisibility(View.GONE);
			checkAllButton.setVisibility(View.GONE);
			lockButton.setVisibility(View.GONE);
			needRefresh=false;
		}
		
		
	
}
