/*
 * Singleton panel that owns the city countdown list: building rows keyed by building id plus at
 * most one help row, all shown in a CityCountdownViewGroup. bindView must run once before the
 * other methods, since it creates the collections, finds the views and registers for 1005 replies
 * and SecondTicker notifications. The add and remove methods redraw the group and update the
 * container's visibility. Removals also request 1005, and the reply refreshes the help counter in
 * onProtocolFinished. A toggle button switches between the two list modes.
 */
package ui.city.building;

import app.net.GameData;
import app.net.ProtocolListener;
import app.net.Protocol;
import app.net.queue.QueueItem;
import app.net.protocol.reply.PlayerInfo;
import app.battle.map.BuildingSprite;
import app.timer.SecondTicker;
import app.ui.playerinfo.BlacklistLoadRequest;
import app.game.action.SoundPlayer;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownViewGroup;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class CityBuildingListPanel implements Observer,
		View.OnClickListener, ProtocolListener {
	public static CityBuildingListPanel instance;
	public static Object instanceLock = new Object();

	/**
	 * Creates the instance lazily, using double-checked locking on instanceLock.
	 */
	public static CityBuildingListPanel getInstance() {
		if (instance == null) {
			synchronized (instanceLock) {
				if (instance == null)
					instance = new CityBuildingListPanel();
			}
		}

		return instance;
	}

	public View container;
	public boolean containerVisible;
	public View countdownView;
	public ImageButton toggleButton;
	public TextView helpCountView;
	/**
	 * Only building rows go into itemsById and items; the help row lives in currentItem and the
	 * countdown group, so findItem never returns it.
	 */
	public HashMap<Long, CityBuildingListItem> itemsById;
	public ArrayList<CityBuildingListItem> items;
	public CityCountdownViewGroup countdownGroup;

	public int listMode = MODE_WORKS;
	public boolean initialized = false;

	/**
	 * The single help row; addHelpItem replaces it.
	 */
	public CityBuildingListItem currentItem;

	public final String helpPrefix = GameActivity.instance
			.getString(R.string.nv01s189);

	public static final int MODE_HELP = 0;
	public static final int MODE_WORKS = 1;

	/**
	 * Replaces any existing row with the same building id instead of adding a duplicate, then
	 * redraws. A null building is ignored.
	 */
	public void addBuilding(BuildingSprite building) {
		if (building == null)
			return;

		long id = building.buildingData.id;
		if (itemsById.containsKey(id)) {
			CityBuildingListItem oldItem = itemsById.get(id);
			items.remove(oldItem);
			countdownGroup.removeItem(oldItem);
			itemsById.remove(id);
		}

		CityBuildingListItem item = new CityBuildingListItem(building, this);
		itemsById.put(id, item);
		countdownGroup.addItem(item);
		items.add(item);

		refreshList();
	}

	/**
	 * Only one help row exists at a time: the previous one leaves the group before the new one is
	 * added.
	 */
	public void addHelpItem(QueueItem helpEvent) {
		if(helpEvent == null){
			return ;
		}else {
			if(currentItem !=  null){
				countdownGroup.removeItem(currentItem);
				currentItem = null;
			}
			currentItem = new CityBuildingListItem(helpEvent, this);
			countdownGroup.addItem(currentItem);
			refreshList();
		}

	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		// 1005: help count protocol
		if(protocol.protocolId == 1005){
			updateHelpCount();
		}

	}

	/**
	 * Linear search over the building rows; the first row matching all three values wins, and null
	 * means none matched.
	 */
	public CityBuildingListItem findItem(int itemType, int buildingType, int level) {
		CityBuildingListItem item;
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			if (item.getType() == itemType && item.getBuildingType() == buildingType
					&& item.getLevel() == level)
				return item;
		}

		return null;
	}

	public View getToggleButton() {
		return toggleButton;
	}

	public void bindView(View view) {
		// Repeat calls are ignored, so views and listeners stay bound to the first view passed in.
		if (initialized)
			return;
		initialized = true;

		containerVisible = true;
		itemsById = new HashMap<Long, CityBuildingListItem>(2);
		items = new ArrayList<CityBuildingListItem>();
		container = view.findViewById(R.id.city_countdown_viewgroup);

		countdownView = view.findViewById(R.id.countdown_view);
		// Returning true consumes every touch on the countdown view, so touches stop there.
		countdownView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});

		helpCountView = (TextView) view.findViewById(R.id.help_count_view);
		updateHelpCount();

		countdownGroup = (CityCountdownViewGroup) view
				.findViewById(R.id.city_building_listview);

		toggleButton = (ImageButton) view.findViewById(R.id.list_show_button);
		toggleButton.setOnClickListener(this);

		ImageButton helpListButton = (ImageButton) view.findViewById(R.id.help_list_detail_button);
		 helpListButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					SoundPlayer.playButtonSound((byte) 1);
					new BlacklistLoadRequest(1).requestData();
				}
			});
		updateVisibility();

		// Registers for 1005 replies, so updateHelpCount runs whenever that reply arrives.
		PlayerInfo playerinfo = (PlayerInfo) GameData.getInstance().getProtocol(1005);
		playerinfo.addListener(this);

		SecondTicker.getInstance().addObserver(this);
	}

	public void refreshList() {
		countdownGroup.updateAll();
		updateVisibility();
	}

	public void removeBuilding(BuildingSprite building) {
		long id = building.buildingData.id;
		if (itemsById.containsKey(id)) {
			CityBuildingListItem oldItem = itemsById.get(id);
			items.remove(oldItem);
			countdownGroup.removeItem(oldItem);
			itemsById.remove(id);
		}

		refreshList();
		GameData.getInstance().sendRequest(this, 1005);
	}

	/**
	 * Removes the row from all three collections and asks for 1005, which rewrites the help
	 * counter.
	 */
	public void removeItem(CityBuildingListItem item) {
		countdownGroup.removeItem(item);
		items.remove(item);
		itemsById.remove(item.getBuildingId());

		refreshList();
		GameData.getInstance().sendRequest(this, 1005);
	}
	
	public void cancelCurrent(){
		removeItemView(currentItem);
	}

	/**
	 * Leaves currentItem alone; the group drops its rows through removeFinished.
	 */
	public void clearAll() {
		items.clear();
		itemsById.clear();
		countdownGroup.removeFinished();
		updateVisibility();
	}

	/**
	 * Clears currentItem whichever row is passed; cancelCurrent and a help row's 4008 reply call
	 * it for the help row.
	 */
	public void removeItemView(CityBuildingListItem item) {
		countdownGroup.removeItem(item);
		currentItem = null;

		refreshList();
		GameData.getInstance().sendRequest(this, 1005);
	}

	public void removeHelpItem(QueueItem helpEvent) {
		if(helpEvent == null){
			return ;
		}
		// Only the help row with the matching queue id is removed; any other id changes nothing.
		if(currentItem!=null && helpEvent.id == currentItem.getBuildingId()){	//delete itemview
			countdownGroup.removeItem(currentItem);
			currentItem = null;
			
			refreshList();
			GameData.getInstance().sendRequest(CityBuildingListPanel.this, 1005);
		}
	}

	public void updateVisibility() {
		// Shown only when the group has rows and setContainerVisible has not turned it off.
		if (countdownGroup.getCount() > 0 && containerVisible)
			container.setVisibility(View.VISIBLE);
		else
			container.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		SoundPlayer.playButtonSound((byte) 1);
		switch (listMode) {
		case MODE_HELP:
			setListMode(MODE_WORKS);
			break;
		case MODE_WORKS:
			setListMode(MODE_HELP);
			break;
		}
	}

	public void setListMode(int mode) {
		// Does nothing when the mode is unchanged. MODE_HELP hides the countdown view and
		// MODE_WORKS shows it again.
		if (listMode == mode)
			return;

		listMode = mode;

		switch (mode) {
		case MODE_HELP:
			toggleButton
					.setBackgroundResource(R.drawable.button_city_building_list_right);
			countdownView.setVisibility(View.GONE);
			break;
		case MODE_WORKS:
			toggleButton
					.setBackgroundResource(R.drawable.button_city_building_list_left);
			countdownView.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void setContainerVisible(boolean visible) {
		containerVisible = visible;
		updateVisibility();
	}

	public void updateHelpCount() {
		PlayerInfo playerinfo = (PlayerInfo) GameData.getInstance().getProtocol(1005);
		// For example, helpCount 3 and helpLimit 10 give the prefix followed by "3/10".
		helpCountView.setText(helpPrefix + playerinfo.helpCount + "/"
				+ playerinfo.helpLimit);
	}

	public void tickCountdown() {
		// The null check covers calls made before bindView.
		if (countdownGroup != null)
			countdownGroup.refresh();
	}

	@Override
	public void update(Observable observable, Object data) {
		// SecondTicker calls this after bindView registers the panel, and each notification
		// redraws all rows.
		countdownGroup.updateAll();
	}
}
