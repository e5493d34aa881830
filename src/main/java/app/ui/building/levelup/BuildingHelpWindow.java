package app.ui.building.levelup;

import app.battle.map.BuildingSprite;
import app.city.stats.CityIconTables;
import app.game.action.GameUtils;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ProtocolRegistry;
import app.net.message.data.IdRequest;
import app.net.message.reply.BuffManager;
import app.net.message.reply.BuffSlotItem;
import app.net.packet.map.BuildingItem;
import app.net.packet.map.MapRequest;
import app.net.packet.map.TimeRequest;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.alert.AlertManager;
import app.ui.help.HelpDialog;
import app.ui.help.InfoAlertView;
import app.ui.mainscene.MainSceneUi;
import ui.city.building.CityBuildingListPanel;

import android.view.View;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;

/**
 * Dialog showing build/upgrade progress for a construction site and offering
 * time-cutting actions (instant complete, speed-up, etc.).
 */
public class BuildingHelpWindow extends HelpDialog implements ProtocolListener {
	
	public static final int[] descriptionIds = {
	    R.string.S09927,
	    R.string.S10852,
	    R.string.S10856
	};
	public final BuildingSprite building;
	public String windowTag = "building window";
	public int lastMessageType;
	public int selectedItemId;
	public boolean refreshPending = false;

	/**
	 * Creates the help dialog: sets the title from the building name,
	 * captures total duration and end time for countdown.
	 */
	public BuildingHelpWindow(BuildingSprite bs) {
		// The title joins the building name with a fixed suffix. The duration and end time passed
		// here are the values captured when the window opens.
		super(bs.buildingData.name + " " + GameActivity.instance.getString(R.string.S10001),
				bs.buildingData.duration, bs.buildingData.endTime, null);
		building = bs;
	}

	/**
	 * {@inheritDoc} Switches to the alliance-help icon and button.
	 */
	@Override
	public void showShortHelp() {
		helpIcon.setImageResource(R.drawable.alliance_help_icon);
		helpTitle.setText(R.string.nv01s174);
		helpContent.setText(R.string.nv01s175);
		// Alliance help can be requested once. flag is set to 1 after a successful 5047 reply,
		// which keeps this button disabled.
		helpButton.setEnabled(building.buildingData.flag == 0);
		helpButton.setBackgroundResource(R.drawable.button_selector_use);
	}

	/**
	 * {@inheritDoc} Switches to the free-help icon and button.
	 */
	@Override
	public void showLongHelp() {
		helpIcon.setImageResource(R.drawable.free_icon);
		helpTitle.setText(R.string.nv01s176);
		helpContent.setText(R.string.nv01s177);
		helpButton.setEnabled(true);
		helpButton.setBackgroundResource(R.drawable.button_selector_free_help);
	}

	/** {@inheritDoc} Sets the building name, the level text and the badge icon. */
	@Override
	public View createContentView() {
		View v = super.createContentView();

		nameText.setText(ProtocolRegistry.getUnitName(building.buildingData.type));
		String msg = GameActivity.instance.getString(R.string.S09988);
		levelText.setText(String.format(msg, building.buildingData.x));
		// badgeIcons is indexed directly by building type, so the type must be within the table's
		// bounds.
		leftIconView.setImageResource(CityIconTables.badgeIcons[building.buildingData.type]);
		return v;
	}

	/** {@inheritDoc} Unregisters the second-tick observer. */
	@Override
	public void onHide() {
		// Stops the per-second update() calls once the dialog is hidden.
		SecondTicker.getInstance().unregisterObserver(EventCodes.BUILDING_SPEED_TICK);
		super.onHide();
	}

	/** {@inheritDoc} Not used by this dialog type. */
	@Override
	public void onRemove() {}

	/** {@inheritDoc} Not used by this dialog type. */
	@Override
	public void onDeselected() {}

	/** {@inheritDoc} Not used by this dialog type. */
	@Override
	public void onSelected() {}

	/** {@inheritDoc} */
	@Override
	public void onProtocolFinished(Protocol p) {
		// lastMessageType is only assigned after the switch, so the 1005 case sees the type of the
		// reply before it.
		int type = p.protocolId;
		switch (type) {
			case 5047: { // alliance help
				// State 2 shows an info alert and leaves flag unchanged, so the help button stays
				// usable.
				if (p.stateCode == 2) {
					GameActivity instance = GameActivity.instance;
					AlertManager.show(instance, new InfoAlertView(instance));
					GameActivity.instance.hideLoading();
					break;
				}
				else {
					building.buildingData.flag = 1; // help used
					helpButton.setEnabled(false);
					// The follow-up 1005 reply lands in the case below. There, lastMessageType is
					// still 5047, so the toast shows and loading is hidden.
					GameData.getInstance().sendRequest(this, 1005);
				}
				break;
			}
			case 1005: {
				if(lastMessageType == 5047) { // alliance help
					MainSceneUi.getInstance().animToast.show(R.string.nv01s610);
					GameActivity.instance.hideLoading();
				}
				break;
			}
			case 8007 : {
				if (p.stateCode == 1) { // success
					onRefresh();
					BuffManager buffManager = (BuffManager)p;
					int size = buffManager.getItems().size();
					for (int i = 0; i < size; i++) {
						BuffSlotItem cur = buffManager.getItems().get(i);
						if (cur.itemId == selectedItemId) {
							// Remaining duration is in milliseconds and item seconds are in
							// seconds. For example, 240000 ms left and a 300 s item gives 300000
							// >= 240000, so the building is finished and the window closes.
							if (building.buildingData.duration <= cur.secondsPerUse * 1000) {
								CityBuildingListPanel.getInstance().removeBuilding(building);
								CityBuildingListPanel.getInstance().updateHelpCount();
								CityBuildingListPanel.getInstance().refreshList();
								baseWindow.closeWindow();
							}
						}
					}
				}

				MainSceneUi.getInstance().animToast.show(R.string.nv01s609);

				// Loading is not hidden here. update() hides it once the refreshed building is no
				// longer dirty.
				building.requestRefresh();
				refreshPending = true;
				// Hide loading when update sees the refresh is done.
				break;
			}
			case 17013: // instant complete
				if (p.stateCode == 1) {
					building.buildingData.duration = 0;
					CityBuildingListPanel.getInstance().removeBuilding(building);
					CityBuildingListPanel.getInstance().updateHelpCount();
					CityBuildingListPanel.getInstance().refreshList();
					baseWindow.closeWindow();
				}
				GameActivity.instance.hideLoading();
				
				MainSceneUi.getInstance().animToast.show(R.string.nv01s609);
				break;
			case 17010: {
				((BuffManager)GameData.getInstance().getProtocol(8007)).setRequestType(5);
			    GameData.getInstance().sendRequest(this, 1005, 8007);
			    break;
			}
		}

		lastMessageType = p.protocolId;
	}
	
	/** {@inheritDoc} */
	@Override
	public void onItemAction(BuffSlotItem i, int position, boolean isLongClick) {
		GameActivity.instance.showLoading();
		
		building.needsReload = true;
		MapRequest req = (MapRequest)GameData.getInstance().getProtocol(17010);
		int useCount = i.useCount;
		if (useCount != 1) {
			// Caps the count to the number of items the remaining time needs, rounded up. For
			// example, 1000000 ms is 1000 s, and 1000 / 300 rounds up to 4, so a count of 5
			// becomes 4. A remaining time shorter than one item gives 1. A count of exactly 1 is
			// sent unchanged.
			int maxCount = (int) Math.ceil((double) (building.buildingData.duration / 1000 /*seconds*/) / i.secondsPerUse);
			i.useCount = useCount > maxCount ? maxCount : useCount;
		}
		req.setValues(i.itemId, building.buildingData.id, i.useCount);
		// Remembered so the 8007 reply can find this item and check whether it covered the whole
		// remaining time.
		selectedItemId = i.itemId;
		GameData.getInstance().sendRequest(this, 17010);
	}

	/** {@inheritDoc} */
	@Override
	public void onHelpAction() {
		// The threshold is 5 minutes (300000 ms). Above it, the button asks for alliance help, and
		// only while flag is 0. At or below it, the button requests instant completion.
		if (building.buildingData.duration > 1000 * 60 * 5) { // alliance help
		    if (building.buildingData.flag == 0) {
		    	GameActivity.instance.showLoading();
		    	((IdRequest) GameData.getInstance().getProtocol(5047)).setId(building.buildingData.id);
		   	    GameData.getInstance().sendRequest(this, 5047);
		    }
		} else { // instant complete
			((TimeRequest) GameData.getInstance().getProtocol(17013)).setTimestamp(building.buildingData.id);
			GameData.getInstance().sendRequest(this, 17013);
		    GameActivity.instance.showLoading();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void update(Observable observable, Object object) {
		// This matches the 5-minute threshold in onHelpAction(). Clearing isLongContent makes the
		// switch to long help happen only once.
		if (isLongContent) {
    		if (building.buildingData.duration <= (5 * 60 * 1000)) {
    			this.showLongHelp();
    			isLongContent = false;
			}
		}

		// This completes the loading started by an item use: it waits until the building refresh
		// has finished.
		if (refreshPending && !building.needsReload) {
			refreshPending = false;
			GameActivity.instance.hideLoading();
			adapter.setTime(building.buildingData.duration);
			adapter.notifyDataSetChanged();
		}
		BuildingItem data = building.buildingData;
		// Status 1 or 2 with time left keeps the countdown running. For example, with finishTime
		// 600000 and 150000 left, progress is 450000 * 100 / 600000 = 75.
		if ((data.status == 1 || data.status == 2) && data.duration > 0) {
			finishTimeText.setText(GameUtils.formatCountdown(data.duration));
			progressBar.setProgress((int)( (finishTime - data.duration) * 100 / finishTime ));
			adapter.setTime(data.duration);
			return;
		}
		// Finished or no longer in progress: drop the building and close.
		CityBuildingListPanel.getInstance().removeBuilding(building);
		CityBuildingListPanel.getInstance().updateHelpCount();
		CityBuildingListPanel.getInstance().refreshList();
		baseWindow.closeWindow();
	}

}
