/*
 * One row of the city countdown list, backed either by a building sprite (build or training row)
 * or by a queue item (help row). The type fixed at construction decides which backing object every
 * getter and action reads and writes. createView inflates and caches the row widgets, and
 * refreshView copies remaining time, title, icon and button state into them. The action button
 * sends speed-up or help requests with this object as the listener. onProtocolFinished then
 * updates the backing data and asks the owning panel to remove or redraw rows, hiding the loading
 * indicator on most paths.
 */
package ui.city.building;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.queue.QueueItem;
import app.net.queue.TechRequest;
import app.net.message.data.ExpRequest;
import app.net.message.data.IdRequest;
import app.net.packet.map.CityInfo;
import app.net.packet.map.TimeRequest;
import app.net.event.HelpEvent;
import app.battle.map.BuildingSprite;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.task.action.BuildTask;
import app.ui.alert.AlertManager;
import app.ui.help.InfoAlertView;
import app.ui.mainscene.MainSceneUi;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.mainui.building.CityCountdownProgressBar;
import com.belleria.war2victorylib.R;

public class CityBuildingListItem implements ProtocolListener {
	public CityBuildingItemView viewHolder;
	public final ActionClickListener actionClickListener;
	public final DetailClickListener detailClickListener;
	/**
	 * Localized format string read once per row; getTitle applies it to a level number.
	 */
	public final String format;
	private final int type;
	public final CityBuildingListPanel manager;
	/**
	 * Backing data for build and training rows; stays null on help rows.
	 */
	private BuildingSprite building;
	/**
	 * Backing data for help rows; stays null on build and training rows.
	 */
	private QueueItem helpEvent;

	public static final int TYPE_BUILD = 0;
	public static final int TYPE_HELP = 1;
	public static final int TYPE_TRAIN_OBSERVER = 2;

	// states of the row's action button
	public static final int STATE_SPEED_UP = 0;
	public static final int STATE_PROGRESS = 2;
	public static final int STATE_HELP = 1;

	public CityBuildingListItem(BuildingSprite building,
			CityBuildingListPanel manager) {
		// status 1 gives a build row; any other value gives a training row.
		this(building.buildingData.status == 1 ? TYPE_BUILD
				: TYPE_TRAIN_OBSERVER, manager);

		this.building = building;
	}

	public CityBuildingListItem(QueueItem event, CityBuildingListPanel manager) {
		this(TYPE_HELP, manager);

		this.helpEvent = event;
	}

	/**
	 * Each row gets its own pair of click listeners. The two-argument constructors assign the
	 * backing object only after this runs, so nothing here may read building or helpEvent.
	 */
	public CityBuildingListItem(int type, CityBuildingListPanel manager) {
		this.type = type;
		this.format = GameActivity.instance.getString(R.string.S10701);
		this.manager = manager;

		actionClickListener = new ActionClickListener();
		detailClickListener = new DetailClickListener();
	}

	/**
	 * Runs the same logic as tapping the button. The listener ignores the view it receives, so
	 * this also works before createView, when getButton returns null.
	 */
	public void performClick() {
		actionClickListener.onClick(getButton());
	}

	/**
	 * Both paths show the loading indicator, and onProtocolFinished hides it once the 4008 or
	 * 17013 reply arrives. Help rows send the queue id; build and training rows send the building
	 * id through setTimestamp.
	 */
	private void requestSpeedUp() {
		switch (type) {
		case TYPE_HELP:
			GameActivity.instance.showLoading();
			TechRequest speedupRequest = (TechRequest) GameData.getInstance()
					.getProtocol(4008);
			speedupRequest.setQueueId(helpEvent.id);
			GameData.getInstance().sendRequest(this, 4008);
			break;
		case TYPE_BUILD:
		case TYPE_TRAIN_OBSERVER:
			GameActivity.instance.showLoading();
			 TimeRequest timeRequest = (TimeRequest)
			 GameData.getInstance().getProtocol(17013);
			 timeRequest.setTimestamp(building.buildingData.id);
			 GameData.getInstance().sendRequestWithOption(true,
			 this, 17013);
			break;
		}
	}

	/**
	 * Help rows send protocol 5048 with ServerConfig.cityId. Building rows send 5047 with the
	 * building id.
	 */
	private void requestHelp() {
		switch (type) {
		case TYPE_HELP:
			GameActivity.instance.showLoading();
			final ExpRequest expRequest = (ExpRequest) GameData.getInstance()
					.getProtocol(5048);
			expRequest.setExp(ServerConfig.cityId);
			GameData.getInstance().sendRequest(this, 5048);
			break;
		case TYPE_BUILD:
		case TYPE_TRAIN_OBSERVER:
			GameActivity.instance.showLoading();
			IdRequest idRequest = (IdRequest) GameData.getInstance().getProtocol(5047);
			idRequest.setId(getBuildingId());
			GameData.getInstance().sendRequest(this, 5047);
			break;
		}
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		int stateCode = protocol.stateCode;

		// A failed 17013 does not end the flow: it asks for 17007 with this row's building and
		// keeps the loading indicator up until that reply reaches the 17007 case. Any other
		// failure shows the server's error text and hides the indicator.
		if (stateCode == -1) {
			// a failed speed-up reloads the city info
			if (protocol.protocolId == 17013) {
				CityInfo cityInfo = (CityInfo)
				GameData.getInstance().getProtocol(17007);
				cityInfo.setBuilding(building.buildingData);
				GameData.getInstance().sendRequest(this, 17007);
			} else {
				MainSceneUi.getInstance().animToast.showText(protocol.errorMessage);
				GameActivity.instance.hideLoading();
			}
			return;
		}
		if (stateCode == -10) {
			DialogHelper.showMessageRes(R.string.nv01s117, null);
			GameActivity.instance.hideLoading();
			return;
		}

		// Only replies whose stateCode is neither -1 nor -10 get here. Cases that break fall
		// through to hideLoading at the end. Cases that return have either hidden it already or
		// are still waiting for a follow-up reply.
		switch (protocol.protocolId) {
		case 1005:
			manager.updateHelpCount();
			manager.refreshList();
			break;
		case 4008:
			// Zeroing the remaining time means any later getRemainTime on this queue item returns
			// 0.
			helpEvent.remaining = 0L;
			manager.removeItemView(this);
			manager.refreshList();

			GameActivity.instance.hideLoading();
			MainSceneUi.getInstance().animToast.showResource(R.string.nv01s609);

			return;
		case 17007:
			// With status 0 the row is finished the same way as a 17013 success. Otherwise the
			// error text of the 17013 request is shown and the row stays in the list.
			if(((CityInfo)protocol).status == 0){
				//update city info
				BuildingSprite building = this.building;
				building.buildingData.duration = 0L;
				building.setHighlighted(true);
				building.requestRefresh();
				
				manager.removeItem(this);
				manager.refreshList();
				
			}else {
				TimeRequest timeRequest = (TimeRequest) GameData.getInstance().getProtocol(17013);
				MainSceneUi.getInstance().animToast.showText(timeRequest.errorMessage);
			}
			break;
		case 17013:
			// Marks the building done locally. Duration 0 makes getRemainTime return 0, and the
			// sprite is highlighted and redrawn before the row leaves the list.
			building.buildingData.duration = 0L;
			building.setHighlighted(true);
			building.requestRefresh();

			manager.removeItem(this);
			manager.refreshList();

			GameActivity.instance.hideLoading();

			MainSceneUi.getInstance().animToast.showResource(R.string.nv01s609);

			return;
		case 5047:
			// Any state other than 2 sets flag 1. hasHelp then turns true while isHelpSent stays
			// false, so the next refreshView shows the help icon and picks STATE_PROGRESS. The
			// 1005 reply comes back to case 1005, which hides the loading indicator. State 2 shows
			// an info alert instead.
			if (stateCode != 2) {
				this.building.buildingData.flag = 1;
				GameData.getInstance().sendRequest(this, 1005);
				return;
			}

			InfoAlertView buildingAlert = new InfoAlertView(
					GameActivity.instance);
			AlertManager.show(GameActivity.instance, buildingAlert);

			break;
		case 5048:
			if (stateCode != 2) {
				// Requests 4001 and 1005 together. A 4001 reply lands in default without hiding
				// anything; the 1005 reply hides the loading indicator.
				GameData.getInstance().sendRequest(this, 4001,
						1005);
				return;
			}

			InfoAlertView alert = new InfoAlertView(
					GameActivity.instance);
			AlertManager.show(GameActivity.instance, alert);

			break;
		// Ids this switch does not handle return without touching the loading indicator.
		default:
			return;
		}

		GameActivity.instance.hideLoading();
	}

	/**
	 * Null until createView has run.
	 */
	public Button getButton() {
		if (viewHolder != null)
			return viewHolder.actionButton;

		return null;
	}

	public int getLevel() {
		switch (type) {
		case TYPE_BUILD:
		case TYPE_TRAIN_OBSERVER:
			return building.buildingData.level;
		case TYPE_HELP:
			return helpEvent.level;
		default:
			return -1;
		}
	}

	public long getBuildingId() {
		switch (type) {
		case TYPE_BUILD:
		case TYPE_TRAIN_OBSERVER:
			return building.buildingData.id;
		case TYPE_HELP:
			return helpEvent.id;
		default:
			return 0;
		}
	}

	/**
	 * The title is the name plus format applied to a number; for example, a help item of level 4
	 * gives its name followed by format applied to 5.
	 */
	public String getTitle() {
		switch (type) {
		case TYPE_BUILD:
			return building.buildingData.name + " "
					+ String.format(format, building.buildingData.x + 1);
		case TYPE_HELP:
			return helpEvent.name + " "
					+ String.format(format, helpEvent.level + 1);
		case TYPE_TRAIN_OBSERVER:
			return building.buildingData.name + " "
					+ String.format(format, building.buildingData.x - 1);
		default:
			return "";
		}
	}

	public int getBuildingType() {
		switch (type) {
		case TYPE_BUILD:
		case TYPE_TRAIN_OBSERVER:
			return building.buildingData.type;
		case TYPE_HELP:
			return helpEvent.techId;
		default:
			return -1;
		}
	}

	public long getRemainTime() {
		switch (type) {
		case TYPE_BUILD:
		case TYPE_TRAIN_OBSERVER:
			// Subtracts 1000 from any value above 1000 and leaves smaller ones as they are: 5000
			// becomes 4000, while 800 stays 800. refreshView and the click listener both use this
			// adjusted value.
			return building.buildingData.duration > 1000 ? building.buildingData.duration
					- 1000
					: building.buildingData.duration;
		case TYPE_HELP:
			return helpEvent.remaining > 1000 ? helpEvent.remaining - 1000 : helpEvent.remaining;
		default:
			return 0;
		}
	}

	public long getTotalTime() {
		switch (type) {
			case TYPE_BUILD:
				case TYPE_TRAIN_OBSERVER:
					return building.buildingData.endTime;
			case TYPE_HELP:
				return helpEvent.total;
		default:
			return 0;
		}
	}

	public int getType() {
		return type;
	}

	/**
	 * Inflates and wires the row only once. Later calls return the cached holder without
	 * refreshing, so callers that need fresh data call refreshView, which in turn needs viewHolder
	 * to exist.
	 */
	public CityBuildingItemView createView(Context context) {
		if (viewHolder == null) {
			viewHolder = new CityBuildingItemView();
			viewHolder.rootView = View.inflate(context,
					R.layout.city_building_list_item, null);
			viewHolder.icon = (ImageView) viewHolder.rootView
					.findViewById(R.id.item_icon);
			viewHolder.helpIcon = (ImageView) viewHolder.rootView
					.findViewById(R.id.item_help_icon);
			viewHolder.progressBar = (CityCountdownProgressBar) viewHolder.rootView
					.findViewById(R.id.item_progress);
			viewHolder.actionButton = (Button) viewHolder.rootView
					.findViewById(R.id.item_button);
			viewHolder.nameText = (TextView) viewHolder.rootView
					.findViewById(R.id.item_name);
			viewHolder.remainTimeText = (TextView) viewHolder.rootView
					.findViewById(R.id.item_remaintime);

			viewHolder.actionButton.setOnClickListener(actionClickListener);

			refreshView();
		}

		return viewHolder;
	}

	// help state: 0 = none, 2 = helped
	public boolean isHelpSent() {
		switch (type) {
		case TYPE_BUILD:
			case TYPE_TRAIN_OBSERVER:
				return building.buildingData.flag == 2;
		case TYPE_HELP:
			return helpEvent.helpState == 2;
		default:
			return true;
		}
	}

	/**
	 * Any nonzero value counts, so flag 1 set after a 5047 reply and 2 set by markHelped both
	 * return true.
	 */
	public boolean hasHelp() {
		switch (type) {
		case TYPE_BUILD:
		case TYPE_TRAIN_OBSERVER:
			return building.buildingData.flag != 0;
		case TYPE_HELP:
			return helpEvent.helpState != 0;
		default:
			return true;
		}
	}

	/**
	 * Ignores events for another id and rows already at zero. Event type 0 applies only to build
	 * and training rows, and type 1 only to help rows; any other combination returns before the
	 * toast. The new time goes into the backing data and reaches the widgets on the next
	 * refreshView.
	 */
	public void onHelpEvent(HelpEvent helpEvent) {
		if (helpEvent.targetId != getBuildingId() || getRemainTime() <= 0)
			return;

		if (helpEvent.eventType == 0
				&& (type == TYPE_TRAIN_OBSERVER || type == TYPE_BUILD)) {
			setRemainTime(helpEvent.remainTime);

			if (helpEvent.helpedFlag == 1)
				markHelped();
		} else if (helpEvent.eventType == 1 && type == TYPE_HELP) {
			setRemainTime(helpEvent.remainTime);

			if (helpEvent.helpedFlag == 1)
				markHelped();
		} else
			return;

		MainSceneUi.getInstance().animToast.showText((helpEvent.message));
	}

	public void refreshView() {
		loadIcon(viewHolder.icon);

		long remainTime = getRemainTime();

		// Visible only while the help value is nonzero but not 2.
		viewHolder.helpIcon.setVisibility((hasHelp() && !isHelpSent())
				? View.VISIBLE
				: View.GONE);

		viewHolder.progressBar.setCountdown(remainTime, getTotalTime());

		// Compares first so the text is set only when the title changed.
		if (!viewHolder.nameText.getText().toString().equals(getTitle()))
			viewHolder.nameText.setText(getTitle());

		viewHolder.remainTimeText.setText(GameUtils
				.formatCountdown(remainTime));

		switch (getType()) {
		case TYPE_BUILD:
			viewHolder.progressBar.setColor(1);
			break;
		case TYPE_TRAIN_OBSERVER:
			viewHolder.progressBar
					.setColor(0);
			break;
		case TYPE_HELP:
			viewHolder.progressBar.setColor(3);
			break;
		}

		// Uses the same 300000 threshold and hasHelp check as ActionClickListener, so the label
		// matches what a tap does. 200000 gives STATE_SPEED_UP; 600000 gives STATE_PROGRESS if
		// help was requested and STATE_HELP otherwise.
		int buttonState = remainTime <= 300000 ? STATE_SPEED_UP
				: (hasHelp() ? STATE_PROGRESS : STATE_HELP);

		viewHolder.setState(buttonState);
	}

	public void markHelped() {
		switch (type) {
		case TYPE_BUILD:
		case TYPE_TRAIN_OBSERVER:
			building.buildingData.flag = 2;
			return;
		case TYPE_HELP:
			helpEvent.helpState = 2;
		default:
			return;
		}
	}

	public void loadIcon(ImageView imageLeft) {
		switch (type) {
		case TYPE_BUILD:
		case TYPE_TRAIN_OBSERVER:
			// Building icons are looked up by "b" followed by the building type; help rows use the
			// tech id instead.
			ImageLoader.showImage("b" + building.buildingData.type, SpriteType.ui_building,
					imageLeft);
			break;
		case TYPE_HELP:
			ImageLoader.showImageById(helpEvent.techId, SpriteType.tech, imageLeft);
			break;
		}
	}

	/**
	 * Writes the backing field that getRemainTime reads.
	 */
	private void setRemainTime(long remainTime) {
		switch (type) {
		case TYPE_BUILD:
		case TYPE_TRAIN_OBSERVER:
			building.buildingData.duration = remainTime;
			return;
		case TYPE_HELP:
			helpEvent.remaining = remainTime;
		default:
			return;
		}
	}

	public class ActionClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			SoundPlayer.playButtonSound((byte) 0);
			// little time left: speed up instead of asking for help
			if (getRemainTime() <= 300000) {
				requestSpeedUp();
			} else if (!hasHelp())
				requestHelp();
			else {
				// Once help has been requested, a tap opens details the same way
				// DetailClickListener does.
				switch (type) {
				case TYPE_BUILD:
				case TYPE_TRAIN_OBSERVER:
					building.openTechPanel();
					break;
				case TYPE_HELP:
					new BuildTask(null, helpEvent).execute();
					break;
				}
			}
		}
	}

	/**
	 * Opens details without checking remaining time or help state.
	 */
	public class DetailClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (type) {
			case TYPE_BUILD:
			case TYPE_TRAIN_OBSERVER:
				building.openTechPanel();
				return;
			case TYPE_HELP:
				new BuildTask(null, helpEvent).execute();
			default:
				return;
			}
		}
	}
}
