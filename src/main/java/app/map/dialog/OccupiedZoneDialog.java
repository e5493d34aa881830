/*
 * Shows the details panel for an occupied map stronghold: its state code and coordinates on the
 * left, area icon and the armies stationed there on the right, and a countdown in the bottom text.
 * Data comes from responses already cached in GameData, which are read again on refresh, so the
 * views show whatever was last received. A once-per-second SecondTicker drives the countdown
 * through update, and getPage seeds it from the item list. A row's look button sends a request
 * whose 19008 reply opens an ArmyInfoPanel, but only if it still matches the army last clicked.
 */
package app.map.dialog;

import app.army.task.MarchTask;
import app.battle.victory.MoveCityPanel;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.game.cooldown.TimedActionTask;
import app.core.request.ActionRequest;
import app.game.hud.CountdownView;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.army.ArmyData;
import app.net.army.ArmyIntelData;
import app.net.message.config.MemberInfo;
import app.net.message.config.ObjectDetailResponse;
import app.net.message.config.StrongholdDetail;
import app.net.message.config.TroopListResponse;
import app.net.protocol.reply.ItemListReply;
import app.net.protocol.reply.ProfileReply;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;
import app.ui.intelligence.ArmyInfoPanel;
import app.ui.mainscene.MainSceneUi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class OccupiedZoneDialog extends MapTileWindow implements Observer, ProtocolListener {
	/**
	 * Army id from the most recent look click, checked against the 19008 reply so an answer for a
	 * different army opens no panel.
	 */
	private long selectedArmyId;
	private ProfileReply zoneInfo;
	private TroopListResponse fieldInfo;
	private ResidentAdapter adapter;
	private ListView fieldArmyList;
	private StrongholdDetail mapData;
	private ImageView areaIcon;
	private TextView areaTextView,resStockText,resStockValueText;
	private final TabWindow controller;
	/**
	 * Countdown left, reduced by 1000 per ticker call; 0 until getPage finds the item, and -1 once
	 * expiry has been handled so the expiry branch runs only once.
	 */
	long count = 0;

	/**
	 * Casts the base class's tile to StrongholdDetail and caches two replies for the adapter. It
	 * registers with SecondTicker, which must be undone in onHide, or update keeps firing on a
	 * hidden dialog.
	 */
	public OccupiedZoneDialog(TabWindow controller) {
		super(controller);
		this.controller = controller;
		mapData = (StrongholdDetail) this.tile;
		this.setTitleRes(R.string.nv01s802);
		this.zoneInfo = (ProfileReply) GameData.getInstance().get(1017);
		this.fieldInfo = (TroopListResponse) GameData.getInstance().get(15018);
		this.adapter = new ResidentAdapter();
		SecondTicker.getInstance().addObserver(this);
	}

	@Override
	protected void onLeftPanelCreated(View leftPanel){
		leftPanel.findViewById(R.id.res_stock_view).setVisibility(View.VISIBLE);
	    resStockText = (TextView) leftPanel.findViewById(R.id.res_stock);
		resStockValueText = (TextView) leftPanel.findViewById(R.id.res_stock_value);
		resStockText.setText(R.string.unionwar_rank_battleresult_title);
		// The left panel's value field shows the tile's numeric state code as plain text.
		resStockValueText.setText(String.valueOf(mapData.stateCode));

		this.tileView.setAnimation(mapData.name, "map");
		this.tileNameText.setText(R.string.nv01s802);

		this.coordinateText.setText(this.formatCoords(mapData.x, mapData.y));
	}

	/**
	 * Disables buttons by bit: a buttons value of 6 has both bit 4 and bit 2 set, so button4 and
	 * button3 are both disabled. This only happens while the item that drives the countdown
	 * exists; if it is absent, count stays 0 and nothing is disabled.
	 */
	@Override
	protected void getPage(int buttons) {
		super.getPage(buttons);
		ItemListReply items = (ItemListReply) GameData.getInstance().get(1015);
		for (int i = 0; i < items.itemCount; i++) {
			ItemListReply.Item item = items.items.get(i);
			// only the item of type 19 drives the countdown
			if (item.id != 19) {
				continue;
			}
			this.count = item.count - CountdownView.getServerTime();
			this.leftBottomText.setText(activity.getString(R.string.nv01s803) + GameUtils.formatDateTime(item.count));

			if ((buttons & 4) == 4) {
				this.button4.setEnabled(false);
			}

			if ((buttons & 2) == 2) {
				this.button3.setEnabled(false);
			}
			break;
		}
	}

	/**
	 * Builds the bracketed coordinate label, for example x 12 and y 34 give "[12,34]".
	 */
	private String formatCoords(int x, int y) {
		StringBuilder sb = new StringBuilder();
		sb.append('[');
		sb.append(x);
		sb.append(',');
		sb.append(y);
		sb.append(']');
		return sb.toString();
	}

	/**
	 * Needs areaIcon and areaTextView to be assigned first, which createRightView does before
	 * calling this. An area type of zero or less leaves the icon and label as inflated.
	 */
	private void refreshAreaIcon() {
		ObjectDetailResponse objectInfo = (ObjectDetailResponse) GameData.getInstance().get(15002);
		byte type = objectInfo.detail.areaType;
		if (type <= 0) {
			return;
		}
		ImageLoader.showImageById(type, SpriteType.area, areaIcon);
		areaTextView.setText(activity.getString(MoveCityPanel.getAreaNameRes(type)));
	}

	/**
	 * Re-reads both cached replies because the adapter reads the fields directly, then redraws the
	 * rows. It is skipped when flags is zero or less, since no list is bound in that case.
	 */
	private void refreshArmyList() {
		if (mapData.flags <= 0) {
			return;
		}
		this.fieldInfo = (TroopListResponse) GameData.getInstance().get(15018);
		this.zoneInfo = (ProfileReply) GameData.getInstance().get(1017);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public View createContentView() {
		return super.createContentView();
	}

	@Override
	public void onHide() {

		// A TabWindow2 controller has its current page selected again as this dialog hides. Any
		// other controller type fails the cast, and the exception is swallowed on purpose.
		final TabWindow controller = this.controller;
		if (controller != null) {
			try {
				((TabWindow2)controller).getCurrentPage().onSelected();
			}
			catch (ClassCastException ex) {
			}
		}
		// Stops the per-second callbacks registered in the constructor.
		SecondTicker.getInstance().deleteObserver(this);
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
		super.onRefresh();
		// The tile may have changed, so the cast is repeated before the list is refreshed.
		mapData = (StrongholdDetail) this.tile;
		this.refreshArmyList();
		// The dialog stays observed by SecondTicker, so the countdown keeps running after a
		// refresh.
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.protocolId) {
		case 19008: {
			ArmyIntelData response = (ArmyIntelData) protocol;
			// The loading indicator is hidden before any early return, so it never stays up after
			// a failed or ignored reply.
			GameActivity.instance.hideLoading();
			if (response.stateCode != 1) {
				return;
			}
			// No panel opens while the current scene is of type 3.
			if (GameActivity.instance.getCurrentScene().getType() == 3) {
				return;
			}
			ArmyData armyData = (ArmyData) GameData.getInstance().get(19002);
			// The cached ArmyData must still hold the army chosen by the last look click. A
			// mismatch shows a not-found toast instead.
			if (this.selectedArmyId != armyData.armyId) {
				MainSceneUi.getInstance().animToast.show(R.string.armyInfoNotFound);
				return;
			}
			ArmyInfoPanel dialog = new ArmyInfoPanel(
				this,
				armyData.armyId,
				1,
				this.fieldInfo.sequence,
				this.fieldInfo.flags,
				true);
			activity.windowManager.showWindow(dialog);
			break;
		}
		}
	}

	@Override
	public View createRightView() {
		View fieldView = View.inflate(activity, R.layout.dialog_map_occupiedzone_new, null);
		LinearLayout enterView = (LinearLayout) fieldView.findViewById(R.id.map_field_enter_into_red);
		// With flags above zero the army list is shown, or hidden along with the enter view when
		// entryCount is 0. The list is disabled so rows take no selection. Both branches assign
		// the area views before refreshAreaIcon needs them.
		if (mapData.flags > 0) {
			this.fieldArmyList = (ListView) fieldView.findViewById(R.id.field_army_list);
			if (this.fieldInfo.entryCount > 0) {
				this.fieldArmyList.setAdapter(adapter);
				enterView.setVisibility(View.VISIBLE);
			} else {
				this.fieldArmyList.setVisibility(View.GONE);
				enterView.setVisibility(View.GONE);
			}
			this.fieldArmyList.setEnabled(false);
			fieldView.findViewById(R.id.details_layout).setVisibility(View.VISIBLE);
			fieldView.findViewById(R.id.map_terrain_white).setVisibility(View.GONE);
			fieldView.findViewById(R.id.map_terrain_golden).setVisibility(View.GONE);
			fieldView.findViewById(R.id.linear_area).setVisibility(View.VISIBLE);
			fieldView.findViewById(R.id.area_line).setVisibility(View.GONE);
			areaIcon = (ImageView) fieldView.findViewById(R.id.txt_area_icon);
			areaTextView = (TextView) fieldView.findViewById(R.id.textview_area);
			this.refreshAreaIcon();
			this.refreshArmyList();
		} else {
			enterView.setVisibility(View.GONE);
			fieldView.findViewById(R.id.details_layout).setVisibility(View.VISIBLE);
			fieldView.findViewById(R.id.map_terrain_white).setVisibility(View.GONE);
			fieldView.findViewById(R.id.map_terrain_golden).setVisibility(View.GONE);
			fieldView.findViewById(R.id.linear_area).setVisibility(View.VISIBLE);
			fieldView.findViewById(R.id.area_line).setVisibility(View.GONE);
			areaIcon = (ImageView) fieldView.findViewById(R.id.txt_area_icon);
			areaTextView = (TextView) fieldView.findViewById(R.id.textview_area);
			this.refreshAreaIcon();
	}
		return fieldView;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Example starting at 2500: the ticks show 1500, then 500, then -500. On the next tick the
		// value is not positive and not -1, so the expiry branch removes item 19 from the cached
		// list, clears the text and enables both buttons. If getPage never found the item, count
		// starts at 0 and this branch runs on the first tick.
		if (this.count > 0) {
			this.count -= 1000;
			this.leftBottomText.setText(activity.getString(R.string.nv01s803) + GameUtils.formatCountdown(this.count));
		} else if (this.count != -1) {
			this.count = -1;
			ItemListReply items = (ItemListReply) GameData.getInstance().get(1015);
			for (int i = 0; i < items.itemCount; i++) {
				ItemListReply.Item item = items.items.get(i);
				if (item.id == 19) {
					// Removing by index and breaking right away keeps the loop from reading past
					// the shortened list; itemCount is lowered by hand to stay in step with it.
					items.items.remove(i);
					items.itemCount--;
					break;
				}
			}
			this.leftBottomText.setText("");
			this.button4.setEnabled(true);
			this.button3.setEnabled(true);
		}
	}

	@Override
	protected void bindClickListeners() {
		super.bindClickListeners();
		// Starts a TimedActionTask of type 4 at this tile's coordinates, titled with the dialog's
		// title string.
		melvetecButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				SoundPlayer.playButtonSound((byte) 0);
				new TimedActionTask(activity, baseWindow.getCurrentWindow(), 4,
						activity.getString(R.string.nv01s802), mapData.x, mapData.y).execute();
			}
		});

	}

	/**
	 * Builds one row per stationed army from fieldInfo.members, using entryCount as the row count,
	 * so the two must agree.
	 */
	private class ResidentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return fieldInfo.entryCount;
		}

		@Override
		public Object getItem(int position) {
			// Items are identified only by position; getView reads the member list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse cached child views through the ViewHolder. Because of this,
			// every listener and visibility below is set again on each call.
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.field_army_resident_item, null);
				holder = new ViewHolder();
				holder.headIcon = (ImageView) convertView.findViewById(R.id.head_icon);
				holder.officerText = (TextView) convertView.findViewById(R.id.officer);
				holder.commanderText = (TextView) convertView.findViewById(R.id.commander);
				holder.lookButton = (ImageView) convertView.findViewById(R.id.map_field_enter_into_look);
				holder.callbackButton = (ImageView) convertView.findViewById(R.id.map_field_enter_into_callback);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MemberInfo member = fieldInfo.members.get(position);
			ImageLoader.showImageById(member.contribution, SpriteType.officer, holder.headIcon);
			String officer = null;
			// Member kind 0 and kind 1 each map to their own officer label.
			switch (member.kind) {
			case 0:
				officer = activity.getString(R.string.S11093);
				break;
			case 1:
				officer = activity.getString(R.string.S10272);
				break;
			}
			// Scans every member and enables abandonButton if any has kind 0. This repeats for
			// each row drawn, with the same result each time.
			boolean self = false;
			for (int i = 0; i < fieldInfo.entryCount; i++) {
				if (fieldInfo.members.get(i).kind == 0) {
					self = true;
					break;
				}
			}
			abandonButton.setEnabled(self);
			StringBuilder sb = new StringBuilder();
			sb.append(member.alliance);
			sb.append("(");
			sb.append(officer);
			sb.append(")");
			holder.officerText.setText(sb.toString());
			holder.commanderText.setText(member.name);
			holder.lookButton.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View button) {
					SoundPlayer.playButtonSound((byte) 1);
					ArmyData data = (ArmyData) GameData.getInstance().get(19002);
					// Stores the target id on the cached ArmyData before sending and remembers it
					// for the check in onProtocolFinished. The loading indicator shown here is
					// hidden in that handler.
					data.setArmyId(member.memberId);
					selectedArmyId = member.memberId;
					GameActivity.instance.showLoading();
					GameData.getInstance().send(OccupiedZoneDialog.this, 19002,
							19007, 19008);
				}
			});

			// Only the row whose name matches the cached profile name gets visible look and
			// callback buttons, and they are disabled for kind 1. Other rows use INVISIBLE rather
			// than GONE, so the row layout keeps its space.
			if (zoneInfo.name.equals(member.name)) {
				holder.callbackButton.setVisibility(View.VISIBLE);
				holder.callbackButton.setEnabled(member.kind != 1);
				holder.lookButton.setVisibility(View.VISIBLE);
				holder.lookButton.setEnabled(member.kind != 1);
			} else {
				holder.callbackButton.setVisibility(View.INVISIBLE);
				holder.lookButton.setVisibility(View.INVISIBLE);
			}

			holder.callbackButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View button) {
					SoundPlayer.playButtonSound((byte) 1);
					// Sends a type 94, mode 2 request for this member through a MarchTask. It
					// carries the list's sequence and flags, so fieldInfo must still be the reply
					// the rows were built from.
					ActionRequest request = new ActionRequest();
					request.type = 94;
					request.targetId = member.memberId;
					request.owner = OccupiedZoneDialog.this;
					request.sequence = fieldInfo.sequence;
					request.flags = fieldInfo.flags;
					request.mode = 2;
					new MarchTask(request, false).execute();
				}
			});

			return convertView;
		}

		/**
		 * Holds the row's child views so findViewById runs once for each inflated row.
		 */
		class ViewHolder {
			ImageView headIcon;
			TextView officerText;
			TextView commanderText;
			ImageView lookButton;
			ImageView callbackButton;
		}
	}
}
