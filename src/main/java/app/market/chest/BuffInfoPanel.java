/*
 * Shows the detail panel for one buff channel, or for the special id -999, which is built from the
 * state object in data slot 8022 rather than from a ChannelManager entry. The left view holds the
 * title, icon and a state line; refreshState redraws that line on every SecondTicker tick from
 * createLeftView until onHide. The bottom view holds the diamond count. Picking a list item in
 * onItemAction sends one of two requests. onProtocolFinished then chains further registrations
 * until a final reply reloads the channels, closes windows and shows a toast. selectedId and
 * noMatchingBuff carry the player's choice from one reply to the next.
 */
package app.market.chest;

import app.battle.model2.ChannelManager;
import app.battle.model2.ChannelTimer;
import app.game.action.GameUtils;
import app.game.hud.CountdownView;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.BuffManager;
import app.net.message.reply.BuffSlotItem;
import app.net.message.reply.BuffSlotState;
import app.net.message.reply.BuffStateInfo;
import app.net.protocol.reply.BuffSelectRequest;
import app.net.protocol.reply.PlayerInfo;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.base.BuildingSpeedPanel;
import app.ui.detail.DetailStyles;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.List;
import java.util.Observable;

public class BuffInfoPanel extends BuildingSpeedPanel implements
		ProtocolListener {
	public String buffTitle;
	public int iconRes;

	public TextView titleView;

	public ImageView buffIconView;

	public TextView stateView;

	public TextView buffContentView;

	public BuffStateInfo buffState;

	public int buffId;
	
	public int selectedId;

	public TextView diamondView;

	public boolean noMatchingBuff;

	public ChannelTimer buffEntry;

	public BuffInfoPanel(TabWindow baseWindow, int id, ChannelTimer entry) {
		// The window title uses the same rule as buffTitle below: the fixed string for -999,
		// otherwise the channel's title resource.
		super(GameActivity.instance.getString(
				id == -999 ? R.string.nv01s656 : ChannelManager.getInstance()
						.toTitleRes(id)), 1000, 1000, baseWindow, false);
		buffId = id;
		// Read once here for the -999 case; the 8022 reply handler replaces it with the newer
		// object.
		buffState = (BuffStateInfo) GameData.getInstance().get(8022);

		if (id == -999) {
			buffTitle = GameActivity.instance.getString(DetailStyles.titleIds[0]);
			iconRes = DetailStyles.zeroIds[0];
		} else {
			buffTitle = GameActivity.instance.getString(
					ChannelManager.getInstance().toTitleRes(id));
			iconRes = ChannelManager.getInstance().toType(id);
		}

		BuffManager buffManager = (BuffManager) GameData.getInstance().get(8007);
		// Narrows the shared BuffManager to this buff's server code, so id 2 filters on 103.
		buffManager.setFilter(toBuffCode(id));
		// Only read when buffId is not -999, in refreshState and createRightView.
		buffEntry = entry;
	}

	/**
	 * 转换buff的id
	 * 
	 * @param id
	 *            Buff本地Id
	 */
	public static int toBuffCode(int id) {
		// Maps local ids -999 and 1, 2, 3, 5, 6, 7, 8, 9 in order onto 101 through 109, so 5 gives
		// 105. Id 4, and any other unlisted id, gives -1.
		switch (id) {
		case -999:
			return 101;
		case 1:
			return 102;
		case 2:
			return 103;
		case 3:
			return 104;
		case 5:
			return 105;
		case 6:
			return 106;
		case 7:
			return 107;
		case 8:
			return 108;
		case 9:
			return 109;
		default:
			break;
		}
		return -1;
	}

	@Override
	public View createBottomView() {
		View view = View.inflate(activity, R.layout.speedup_bottom_layout, null);
		diamondView = (TextView) view.findViewById(R.id.diamond_count);
		PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance().get(1005);
		diamondView.setText(GameUtils.formatNumber(playerInfo.diamonds));
		// The inherited layout's apply button has no use in this panel.
		view.findViewById(R.id.apply_button_a).setVisibility(View.GONE);
		return view;
	}
	@Override
	public void onRemove() {
	}


	@Override
	public void onHide() {
		// Undoes the registration made in createLeftView, so the state line stops ticking once the
		// panel is hidden.
		SecondTicker.getInstance().deleteObserver(this);
	}

	@Override
	public void onDeselected() {

	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onRefresh() {
		super.onRefresh();

		PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance().get(1005);
		// Re-reads the diamond count so it reflects any purchase made since the bottom view was
		// built.
		diamondView.setText(GameUtils.formatNumber(playerInfo.diamonds));

		// Takes the entry now held in ChannelManager's map instead of the one passed to the
		// constructor, since replies call reload.
		buffEntry = ChannelManager.getInstance().getChannels().get(buffId);
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		int protocolId = protocol.protocolId;
		switch (protocolId) {
		case 1007:
			// The -999 selection request has finished; the next step is registering these further
			// ids, which brings in the 8022 reply.
			GameData.getInstance().register(this, 1005, 8007, 1, 8022);
			break;
		case 8020:
			// Reload channels, close windows and refresh the city panel before the toast, so the
			// new buff state is already on screen.
			ChannelManager.getInstance().reload();
			activity.windowManager.clearWindows();

			MainSceneUi.getInstance().refreshCityPanel();

			GameActivity.instance.hideLoading();
			BuffSlotState slotState = (BuffSlotState) GameData.getInstance().get(8021);
			// State -2 gets its own message. Otherwise the toast depends on noMatchingBuff, which
			// the 8021 reply set.
			if (slotState.state == -2) {
				MainSceneUi.getInstance().animToast.showToastById(R.string.S11088);
			} else if (noMatchingBuff) {
				MainSceneUi.getInstance().animToast.showToastById(R.string.S109);
			} else {
				MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s673);
				// Once the success toast is shown, noMatchingBuff is set to true before returning.
				noMatchingBuff = true;
				return;
			}
			break;
		case 8021:
			BuffManager buffManager = (BuffManager) GameData.getInstance().get(8007);
			List<BuffSlotItem> data = buffManager.getBuffs();
			// Assume no match until an item with the chosen id and a positive possessCount is
			// found. With selectedId 3 and only {id 3, possessCount 0}, it stays true.
			noMatchingBuff = true;
			for (int i = 0, size = data.size(); i < size; ++i) {
				BuffSlotItem buffSlotItem = data.get(i);
				if (selectedId == buffSlotItem.id && buffSlotItem.possessCount > 0) {
					noMatchingBuff = false;
					break;
				}
			}
			// Chains on to 8020, whose handler reads noMatchingBuff.
			GameData.getInstance().register(this, 1005, 8007, 8020);
			break;
		case 8022:
			ChannelManager.getInstance().reload();
			// Unlike the 8020 path, this closes windows through baseWindow and does not refresh
			// the city panel.
			baseWindow.clearWindows();
			GameActivity.instance.hideLoading();
			buffState = (BuffStateInfo) GameData.getInstance().get(8022);
			if (buffState.state == -2) {
				MainSceneUi.getInstance().animToast.showToastById(R.string.S11088);
			} else {
				MainSceneUi.getInstance().animToast.showToastById(R.string.S109);
			}
			break;
		}
	}

	@Override
	public View createLeftView() {
		View view = View.inflate(activity,
				R.layout.function_buff_info_left_layout, null);
		titleView = (TextView) view.findViewById(R.id.tv_buff_title);
		buffIconView = (ImageView) view.findViewById(R.id.iv_buff_icon);
		stateView = (TextView) view.findViewById(R.id.textview_state);

		titleView.setText(buffTitle);
		// refreshState must run after stateView is assigned, because it returns early while that
		// view is null.
		ImageLoader.showImageById(iconRes, SpriteType.buff, buffIconView);
		refreshState();
		SecondTicker.getInstance().registerObserver(
				EventCodes.BUFF_INFO, this);

		return view;
	}

	@Override
	public View createRightView() {
		View view = View.inflate(activity,
				R.layout.function_buff_info_right_layout, null);
		buffContentView = (TextView) view.findViewById(R.id.text_buff_content);
		listView = (NoScrollListView) view.findViewById(R.id.list_view);
		// The list takes the current stretched value, and the flag is set to true only after that.
		listView.setStretched(stretched);
		stretched = true;
		adapter = new SpeedAdapter(activity);
		listView.setAdapter(adapter);
		buffContentView.setText(buffId == -999 ? activity.getString(DetailStyles.hintIds[0]) : 
				buffEntry.getLabel());
		return view;
	}

	@Override
	public void update(Observable observable, Object data) {
		refreshState();
	}

	@Override
	public void onItemAction(BuffSlotItem slot, int position, boolean isOpen) {
		// The loading indicator is hidden again by the 8020 and 8022 reply handlers.
		GameActivity.instance.showLoading();
		selectedId = slot.id;
		// The -999 entry sends its choice through the request in slot 1007; real channels use the
		// slot-8021 object.
		if (buffId == -999)
		{
			BuffSelectRequest request = (BuffSelectRequest) GameData.getInstance().get(1007);
			request.setSlotId(selectedId);
			GameData.getInstance().register(this, 1007);
		}
		else
		{
			BuffSlotState buffSlotState = (BuffSlotState) GameData.getInstance().get(8021);
			buffSlotState.setSlotId(selectedId);
			GameData.getInstance().register(this, 8021);
		}
	}

	public final void refreshState() {
		if (stateView == null) {
			return;
		}
		if (buffId == -999) {
			// Two times are checked in order: first the remaining time until endTime, and only
			// once that has passed, the remaining time until expireTime.
			long countDown = buffState.endTime - CountdownView.getServerTime();
			long expire = buffState.expireTime
					- CountdownView.getServerTime();
			if (countDown > 0) {
				// At one day (86,400,000 ms) or more the end date is shown, otherwise a duration.
				// For example, an endTime two hours ahead gives 7,200,000 and a duration.
				if (countDown >= 86400000L) {
					stateView.setText(activity.getString(R.string.nv01s682,
							GameUtils.formatDateTime(buffState.endTime)));
				} else {
					stateView.setText(activity.getString(R.string.nv01s682,
							GameUtils.formatDuration(countDown)));
				}
			} else {
				if (expire > 0) {
					if (expire >= 86400000L) {
						stateView.setText(activity.getString(R.string.nv01s655,
								GameUtils.formatDateTime(buffState.expireTime)));
					} else {
						stateView.setText(activity.getString(R.string.nv01s655,
								GameUtils.formatDuration(expire)));
					}
				} else {
					stateView.setText(R.string.nv01s656);
				}
			}
		} else {
			if (!buffEntry.isActive()) {
				stateView.setText(R.string.nv01s656);
			} else {
				long countDown = buffEntry.getRemainingMillis();
				// This uses strictly greater, so exactly one day left shows a duration here,
				// whereas the -999 branch shows a date.
				if (countDown > 86400000L) {
					stateView.setText(activity.getString(R.string.nv01s682,
							GameUtils.formatDateTime(buffEntry.getEndTime())));
				} else {
					stateView.setText(activity.getString(R.string.nv01s665,
							GameUtils.formatDuration(countDown)));
				}
			}
		}
	}
}
