/*
 * Shows the alliance defence building held in the cached 14034 reply and lets the player issue a
 * repair order (stance 0) or a steady order (stance 1). A stance button stores the choice in
 * stance and sends 14018. On success, onProtocolFinished sends 1005 and opens a confirm dialog
 * carrying the reply's message. Its OK sends 14019 with the player uid, stance and page type, and
 * sets pendingAction. A successful 14019 or 14036 re-sends 14034, whose success redraws the page
 * and shows the toast chosen by pendingAction, while the look-over button sends 14033 and opens
 * DefenceIntroPage on success.
 */
package app.union.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.army.recall.DataListener;
import app.battle.dialog.MessageDialog;
import app.battle.map.TileCodes;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.message.data.RoomData;
import app.net.packet.event.BuildingDetail;
import app.net.packet.event.DefenceOrderRequest;
import app.net.packet.event.DefenceOrderResponse;
import app.net.protocol.reply.ProfileReply;
import app.ui.alert.AlertManager;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 联盟驻守页面
 */
public class AllianceDefencePage extends TwoPaneWindow implements ProtocolListener,
		DataListener {

	/**
	 * Cached building-detail protocol object fetched once; every redraw reads buildingInfo from
	 * it, and it is re-sent to reload the data.
	 */
	private final BuildingDetail defenceData;
	/**
	 * Page kind given by the caller; it picks the title and is passed into the 14019 order.
	 */
	private final int type;
	
	private String pageTitle;
	private TextView stateText;
	private TextView valueText;
	private TextView descText;
	private Button fireButton;
	private Button appointButton;
	private Button tacticsButton;
	
	private LinearLayout armyCountList;
	private LinearLayout detailInfoLayout;
	private TextView officerNameText;
	
	/**
	 * Set by the stance buttons before 14018 is sent, then read again when its reply arrives and
	 * when the order is confirmed, so both steps see the same choice.
	 */
	private byte stance; // 防御策略
	
	/**
	 * Written by the confirm dialogs and by the 14036 handler, and read when 14034 succeeds to
	 * pick the toast; a value of 3 shows none.
	 */
	private int pendingAction; // 1:义修，2:驻守，3:更新数据
	
	public AllianceDefencePage(int type) {
		super(GameActivity.instance, null);
		this.type = type;
		defenceData = (BuildingDetail) GameData.getNetwork().getProtocol(
				14034);
		// Types 3, 1, 4 and 0 each have their own title; any other value, for example 2, falls
		// through to the last string.
		if (type == 3) {
			pageTitle = activity.getString(R.string.V24S09825);
		} else if (type == 1) {
			pageTitle = activity.getString(R.string.V24S09826);
		} else if (type == 4) {
			pageTitle = activity.getString(R.string.V24S09827);
		} else if(type == 0){
			pageTitle = activity.getString(R.string.V24S09828);
		}else {
			pageTitle = activity.getString(R.string.V24S09824);
		}
		setTitle(pageTitle);
	}
	
	private void refreshTacticsButton() {
		// Enabled only when the building level is exactly 1; tacticsButton is assigned in
		// createBottomView, so that must have run first.
		tacticsButton.setEnabled(defenceData.buildingInfo.level == 1);
	}
	
	@Override
	public View createContentView() {
		View view = super.createContentView();
		stateText = (TextView) view
				.findViewById(R.id.alliance_defence_textview_defecne_state);
		valueText = (TextView) view
				.findViewById(R.id.alliance_defence_textview_defence_value);
		descText = (TextView) view
				.findViewById(R.id.alliance_defence_content_defence_des_content);
		officerNameText = (TextView) view
				.findViewById(R.id.alliance_defence_officer_name_content);
		Button button = (Button) view
				.findViewById(R.id.alliance_defence_content_button_change_repair);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// Kept on the page as well as in the request, because the 14018 reply handler uses
				// it to choose which dialog to show.
				AllianceDefencePage.this.stance = 0;
				GameActivity.instance.showLoading();
				// Same cached request object that onProtocolFinished later reads the server
				// message from.
				DefenceOrderRequest request = (DefenceOrderRequest) GameData
						.getNetwork().getProtocol(
								14018);
				request.setStance(AllianceDefencePage.this.stance);
				GameData.getNetwork().sendProtocols(
						AllianceDefencePage.this, request);
			}
		});

		button = (Button) view
				.findViewById(R.id.alliance_defence_content_button_steady);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				AllianceDefencePage.this.stance = 0x01;
				GameActivity.instance.showLoading();
				DefenceOrderRequest request = (DefenceOrderRequest) GameData
						.getNetwork().getProtocol(
								14018);
				request.setStance(AllianceDefencePage.this.stance);
				GameData.getNetwork().sendProtocols(AllianceDefencePage.this,
						request);
			}
		});

		ImageButton lookOverButton = (ImageButton) view
				.findViewById(R.id.dialog_map_alliance_defence_button_lookover);
		lookOverButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				GameActivity.instance.showLoading();
				// Only the id is sent; the result comes back through onProtocolFinished as 14033.
				GameData.getNetwork().sendProtocolIds(
						AllianceDefencePage.this,
						14033);
			}
		});

		fireButton = (Button) view
				.findViewById(R.id.alliance_defence_content_button_fire);

		appointButton = (Button) view
				.findViewById(R.id.alliance_defence_content_button_appoint);
		appointButton.setEnabled(false);

		detailInfoLayout = (LinearLayout) view
				.findViewById(R.id.dialog_map_alliance_defence_content_textview_detail_info_layout);
		armyCountList = (LinearLayout) view
				.findViewById(R.id.alliance_defence_army_count_list_layout);
		// Populates the views looked up above from the cached building data.
		refreshView();
		return view;
	}

	@Override
	public View createBottomView() {
		RelativeLayout bottomView = (RelativeLayout) View.inflate(activity,
				R.layout.alliance_defence_bottom, null);
		Button button = (Button) bottomView
				.findViewById(R.id.alliance_defence_bottom_button_contribute);
		button.setEnabled(false);
		tacticsButton = (Button) bottomView
				.findViewById(R.id.alliance_defence_bottom_button_tactics_setting);
		// The disabled default is replaced straight away by refreshTacticsButton, which recomputes
		// it from the building level.
		tacticsButton.setEnabled(false);
		tacticsButton.setVisibility(View.VISIBLE);
		refreshTacticsButton();
		return bottomView;
	}

	@Override
	public View createLeftView() {
		return View.inflate(activity, R.layout.alliance_defence_left_content,
				null);
	}

	@Override
	public View createRightView() {
		return View.inflate(activity,
				R.layout.alliance_defence_right_content, null);
	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onRemove() {
	} 

	@Override
	public void onRefresh() {
		// Redraws the data first, then re-evaluates the tactics button from the same building
		// level.
		refreshView();
		refreshTacticsButton();
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Each branch handles one protocol id.
		int protocolId = protocol.protocolId;
		if (protocolId == 14033) {
			// Loading is hidden whatever the state code, but the intro window opens only on
			// success.
			GameActivity.instance.hideLoading();
			if (protocol.stateCode == 1) {
				DefenceIntroPage windown = new DefenceIntroPage(this);
				baseWindow.showWindow(windown);
			}
		} else if (protocolId == 14034) {
			if (protocol.stateCode == 1) {
				// The cached 14034 object holds the new data here, so the redraw shows it before
				// the toast appears.
				onRefresh();
				GameActivity.instance.hideLoading();
				if (pendingAction == 1) {
					MainSceneUi.getInstance().animToast.showToastById(R.string.V24S09850);
				} else if (pendingAction == 2) {
					MainSceneUi.getInstance().animToast.showToastById(R.string.V24S09851);
				}
			}
		} else if (protocolId == 14018) {
			if (protocol.stateCode == 1) {
				// Fetched again by id to read the message stored on the shared request object by
				// the reply.
				DefenceOrderRequest request = (DefenceOrderRequest) GameData.getNetwork().getProtocol(14018);
				GameData.getNetwork().sendProtocolIds(this, 1005);
				// Stance 0 gets the repair dialog; the steady button's 1, or any other value, gets
				// the steady dialog.
				if (this.stance == 0x00) {
					AlertManager.show(activity, new RepairOrderDialog(activity, request.message));
				} else {
					AlertManager.show(activity, new SteadyOrderDialog(activity, request.message));
				}
				GameActivity.instance.hideLoading();
			}
		} else if (protocolId == 14019) {
			if (protocol.stateCode == 1) {
				// A confirmed order reloads the building detail; pendingAction was set by the
				// dialog, so the 14034 reply picks the matching toast.
				GameData.getNetwork().sendProtocols(this, defenceData);
			}
		} else if (protocolId == 14036) {
			if (protocol.stateCode == 1) {
				// Marks a plain data reload, so the 14034 reply redraws without a toast.
				pendingAction = 3;
				GameData.getNetwork().sendProtocols(this, defenceData);
			}
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onDataReceived(Object data) {
		// Any data pushed through DataListener triggers the same redraw as onRefresh.
		onRefresh();
	}

	private void refreshView() {
		RoomData info = defenceData.buildingInfo;
		if (stateText != null) {
			// Building types 1, 0 and 2 append a state label to the title; any other type leaves
			// the previous text in place.
			if (info.type == 1) {
				stateText.setText(pageTitle + "-"
						+ activity.getString(R.string.S10265));
			} else if (info.type == 0) {
				stateText.setText(pageTitle + "-"
						+ activity.getString(R.string.V24S2006));
			} else if (info.type == 2) {
				stateText.setText(pageTitle + "-"
						+ activity.getString(R.string.S10335));
			}
		}
		if (stateText != null) {
			valueText.setText(info.name);
		}
		if (stateText != null) {
			descText.setText(info.text);
		}
		if (officerNameText != null) {
			// Both a null and an empty label fall back to the default officer string.
			if (info.label == null || "".equals(info.label)) {
				officerNameText.setText(activity.getString(R.string.S10237));
			} else {
				officerNameText.setText(info.label);
			}
		}

		if (appointButton != null && fireButton != null) {
			// Once both buttons exist, the fire button is hidden on every redraw.
			fireButton.setVisibility(View.GONE);
		}

		if (armyCountList != null) {
			// Old rows are cleared first so repeated refreshes do not stack duplicates. With zero
			// members the detail block is hidden; with one or more it is shown and gets one row
			// per member.
			armyCountList.removeAllViews();
			int size = info.members.size();
			DefenceArmyItem item;
			if(size > 0){
				detailInfoLayout.setVisibility(View.VISIBLE);
			}else{
				detailInfoLayout.setVisibility(View.GONE);
			}
			for (int k = 0; k < size; k++) {
				item = new DefenceArmyItem(activity,
						info.members.get(k));
				armyCountList.addView(item.itemView);
			}
		}
	}

	// 驻防
	private class SteadyOrderDialog extends MessageDialog {

		public SteadyOrderDialog(Context context, String message) {
			super(context);
			setMessage(message);
		}

		/**
		 * Sends the order with the player's uid cast to int, plus the page's stance and type;
		 * pendingAction 2 makes the later 14034 success show the steady toast.
		 */
		@Override
		public void onOkClicked() {
			GameActivity.instance.showLoading();
			DefenceOrderResponse response = (DefenceOrderResponse) GameData.getNetwork().getProtocol(14019);
			ProfileReply profile = (ProfileReply) GameData.getNetwork().getProtocol(1017);
			response.setOrder((int)(profile.uid), AllianceDefencePage.this.stance, AllianceDefencePage.this.type);
			pendingAction = 2;
			GameData.getNetwork().sendProtocols(AllianceDefencePage.this, response);
		}

	}

	// 义修
	private class RepairOrderDialog extends MessageDialog {

		public RepairOrderDialog(Context context, String message) {
			super(context);
			setMessage(message);
		}

		/**
		 * Builds the same request as the steady dialog, but pendingAction 1 selects the repair
		 * toast after the reload.
		 */
		@Override
		public void onOkClicked() {
			GameActivity.instance.showLoading();
			DefenceOrderResponse response = (DefenceOrderResponse) GameData.getNetwork().getProtocol(14019);
			ProfileReply profile = (ProfileReply) GameData.getNetwork()
					.getProtocol(1017);
			response.setOrder((int)(profile.uid), AllianceDefencePage.this.stance, AllianceDefencePage.this.type);
			pendingAction = 1;
			GameData.getNetwork().sendProtocols(AllianceDefencePage.this, response);
		}
	}

	/**
	 * One inflated row for a stationed army slot. The icon is looked up by a key built from the
	 * slot id and ServerConfig.level, and the row shows the slot's name and its level field
	 * formatted through GameUtils.formatNumber.
	 */
	private class DefenceArmyItem {
		final ImageView icon;
		final TextView  nameText;
		final TextView  countText;
		View itemView;

		public DefenceArmyItem(Context context, RoomData.BuildingSlot data) {
			itemView = View.inflate(activity,
					R.layout.alliance_defence_content_army_item, null);
			icon = (ImageView) itemView
					.findViewById(R.id.alliance_defence_item_army_icon);
			nameText = (TextView) itemView
					.findViewById(R.id.alliance_defence_item_army_name);
			countText = (TextView) itemView
					.findViewById(R.id.alliance_defence_item_army_count);
			ImageLoader.showImage(TileCodes.makeKey(data.id, ServerConfig.level), SpriteType.army, icon);
			nameText.setText(data.name);
			countText.setText(GameUtils.formatNumber(data.level));
		}
	}

}
