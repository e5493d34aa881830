/*
 * Builds the detail window for a map tile held as a SpaceDetail: the constructor sets the title
 * and reads cached GameData slots, onLeftPanelCreated fills the tile image, name, coordinates and
 * countdown, and createRightView picks one of two layouts by ownership. Tiles owned by the player
 * list resident armies through ArmyListAdapter, with look and recall buttons per row; tiles owned
 * by someone else show owner, alliance, title and land description. onRefresh re-reads the tile
 * and reruns both update methods, and button clicks start tasks that report back through
 * onProtocolFinished. Tiles with kind 1 subscribe to SecondTicker, so update counts tileInfo.seed
 * down each tick until onHide unsubscribes.
 */
package app.map.dialog;

import app.core.request.ActionRequest;
import app.army.task.MarchTask;
import app.game.cooldown.TimedActionTask;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;
import app.ui.intelligence.ArmyInfoPanel;
import app.ui.mainscene.MainSceneUi;
import battle.command.ArmyRecallTask;
import battle.command.CityMoveTask;
import battle.command.ItemUseTask;
import battle.command.SelectTargetTask;
import app.battle.victory.MoveCityPanel;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.army.ArmyData;
import app.net.army.ArmyIntelData;
import app.net.message.config.FieldData;
import app.net.message.config.MapTile;
import app.net.message.config.MemberInfo;
import app.net.message.config.ObjectDetailResponse;
import app.net.message.config.SpaceDetail;
import app.net.message.config.StringMessage;
import app.net.protocol.reply.ProfileReply;
import app.game.action.GameUtils;
import app.game.action.Logger;
import app.game.action.SoundPlayer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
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

@SuppressLint({"ViewConstructor"})
public class MapSpaceTileInfoWindow extends MapTileWindow implements ProtocolListener, Observer{
	// Kept so onHide can reselect the current page of the owning tab window.
	public final TabWindow tabWindow;

	// Looked up only in the own-tile layout; it stays null for other tiles.
	public ListView armyList;
	public ArmyListAdapter armyAdapter;

	// These five text views and the two look images exist only in the other-owner layout, so they
	// stay null on the player's own tiles.
	public TextView occupiedTextView1;
	public TextView occupiedTextView2;
	public TextView occupiedTextView3;
	public TextView occupiedTextView4;
	public TextView occupiedTextView5;
	public ImageView lookImage1;
	public ImageView lookImage2;

	public TextView terrainWhiteText;
	public TextView terrainGoldenText;
	public LinearLayout areaLayout;
	public View areaLine;
	public ImageView areaIcon;
	public TextView areaText;

	// The superclass tile cast to SpaceDetail; it is re-cast on every refresh.
	public SpaceDetail tileInfo;

	public ProfileReply fieldArmyInfo;
	public FieldData armyInfo;

	public TextView atomicTimeText;
	// Member id of the army whose look button was pressed last, compared with the 19002 reply
	// target to decide whether the info panel opens.
	public long selectedArmyId;

	public MapSpaceTileInfoWindow(TabWindow tabWindow) {
		super(tabWindow);
		this.tabWindow = tabWindow;

		// The tile comes from the superclass constructor; any non-SpaceDetail tile fails here with
		// a ClassCastException.
		tileInfo = (SpaceDetail) tile;

		// Only kind 1 tiles get a countdown, so only they listen for ticks; onHide removes the
		// observer again.
		if(tileInfo.kind == 1){
			SecondTicker.getInstance().addObserver(this);
		}
		
		// Both slots are read before the adapter exists because getCount and getView read armyInfo
		// directly.
		fieldArmyInfo = (ProfileReply) GameData.getInstance().getData(1017);
		armyInfo = (FieldData) GameData.getInstance().getData(15011);
		armyAdapter = new ArmyListAdapter();

		// 设置标题
		String title = getTileTypeName();
		// Kind 1 tiles wrap the type name in a format string, for any extra value; the left panel
		// name does this only when extra is also 0.
		if (tileInfo.kind == 1)
			title = String.format(activity.getString(R.string.nv01s674), title);
		setTitle(title);
	}

	@Override
	public void onLeftPanelCreated(View leftPanel) {

		// Tiles with extra 1 show an army animation, and posX 8 or 9 picks the ocean variant;
		// every other tile gets the static home-tile bitmap.
		if (tileInfo.extra == 1) {
			if (tileInfo.posX == 8 || tileInfo.posX  == 9)
				tileView.setAnimation("map_oceanArmyStay", "map");
			else
				tileView.setAnimation("map_armyStay", "map");
		} else {
			Bitmap bm = GameActivity.instance.getSceneHolder().getResourceManager().getHomeTileBitmap();
			tileView.setImageBitmap(bm);
		}

		tileNameText.setText(
				tileInfo.kind == 1 && tileInfo.extra == 0
						? String.format(activity.getString(R.string.nv01s674), getTileTypeName())
						: getTileTypeName());

		coordinateText.setText(formatCoordinate(tileInfo.x, tileInfo.y));

		LinearLayout atomicLayout = (LinearLayout) leftPanel.findViewById(R.id.left_atomic_time);
		ImageView atomicImageView = (ImageView) leftPanel.findViewById(R.id.map_atomic_tile);
		// atomicTimeText is assigned only here, and update writes to it on each tick, so the
		// countdown needs this method to have run.
		if (tileInfo.kind == 1) {
			atomicLayout.setVisibility(View.VISIBLE);
			atomicTimeText = (TextView) leftPanel.findViewById(R.id.atomic_time_text);
			atomicTimeText.setText(GameUtils.formatCountdown(tileInfo.seed));
			atomicImageView.setImageBitmap(activity.getSceneHolder().getResourceManager().atomicBitmap);
			atomicImageView.setVisibility(View.VISIBLE);
		} else {
			atomicLayout.setVisibility(View.GONE);
			atomicImageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void getPage(int type) {
		super.getPage(type);

		// Bit 0x20 of the page mask shows the recall and abandon buttons, e.g. type 0x21 shows
		// them while 0x01 does not.
		if ((type & 0x20) == 0x20) {
			button7.setVisibility(View.VISIBLE);
			abandonButton.setVisibility(View.VISIBLE);
			abandonButton.setEnabled(tileInfo.flags == 0);
		}

		// posX 7 hides the melvetec button.
		if (tileInfo.posX == 7) {
			if (melvetecButton != null)
				melvetecButton.setVisibility(View.GONE);
		}
	}

	// Binds one row per resident army from armyInfo.members, whose size must be at least armyCount
	// because getView indexes by position.
	public class ArmyListAdapter extends BaseAdapter {
		public class ArmyViewHolder {
			public ImageView headIcon;
			public TextView officerText;
			public TextView commanderText;
			public ImageView lookImage;
			public ImageView callbackImage;
		}

		@Override
		public int getCount() {
			// Row count comes from armyCount rather than the member list size.
			return armyInfo.armyCount;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ArmyViewHolder holder;

			// Standard holder pattern: a new row is inflated and its child views cached in the tag
			// once, and recycled rows reuse that holder.
			if (view == null) {
				view = View.inflate(
						MapSpaceTileInfoWindow.this.activity, R.layout.field_army_resident_item, null);

				holder = new ArmyViewHolder();
				holder.headIcon = (ImageView) view.findViewById(R.id.head_icon);
				holder.officerText = (TextView) view.findViewById(R.id.officer);
				holder.commanderText = (TextView) view.findViewById(R.id.commander);
				holder.lookImage = (ImageView) view.findViewById(R.id.map_field_enter_into_look);
				holder.callbackImage = (ImageView) view.findViewById(R.id.map_field_enter_into_callback);
				view.setTag(holder);
			} else {
				holder = (ArmyViewHolder) view.getTag();
			}

			final MemberInfo member = armyInfo.members.get(position);
			String title = null;

			// The member's contribution value is used as the officer sprite id.
			ImageLoader.showImageById(member.contribution, SpriteType.officer, holder.headIcon);

			switch (member.kind) {
				case 1:
					title = MapSpaceTileInfoWindow.this.activity
							.getString(R.string.S10272);
					break;
				case 0:
					title = MapSpaceTileInfoWindow.this.activity
							.getString(R.string.S11093);
					break;
			}

			// The abandon button follows whether any row is this player's own entry (kind 0), not
			// the row bound last. That overrides the flags check in getPage.
			boolean self = false;
			// Scans every member on each bind, so the button state does not depend on which row
			// Android binds last.
			for (int i = 0; i < armyInfo.armyCount; i++) {
				if (armyInfo.members.get(i).kind == 0) {
					self = true;
					break;
				}
			}
			abandonButton.setEnabled(self);
			holder.officerText.setText(member.alliance + "(" + title + ")");
			holder.commanderText.setText(member.name);

			holder.lookImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 1);
					ArmyData target = (ArmyData) GameData.getInstance().getData(19002);
					// The target id is written into the shared 19002 slot before the listener is
					// registered, and selectedArmyId keeps a copy so the 19008 handler can check
					// the reply matches this click.
					target.setTargetId(member.memberId);

					selectedArmyId = member.memberId;
					GameActivity.instance.showLoading();
					GameData.getInstance().registerListener(
							MapSpaceTileInfoWindow.this,
							19002,
							19007,
							19008);
				}
			});

			// Look and recall are shown only on rows whose name equals the player's profile name;
			// on such rows a kind 1 member sees them disabled.
			if (fieldArmyInfo.name.equals(member.name)) {
				holder.callbackImage.setVisibility(View.VISIBLE);
				holder.callbackImage.setEnabled(!(member.kind == 1));
				holder.lookImage.setVisibility(View.VISIBLE);
				holder.lookImage.setEnabled(!(member.kind == 1));
			} else {
				holder.callbackImage.setVisibility(View.INVISIBLE);
				holder.lookImage.setVisibility(View.INVISIBLE);
			}

			holder.callbackImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 1);
					ActionRequest reqData = new ActionRequest();
					// Recall is sent as action 94 with mode 1: after the recall the map centers on the
					// army's tile.
					reqData.type = 94;
					reqData.targetId = member.memberId;
					reqData.owner = MapSpaceTileInfoWindow.this;
					reqData.tileX = armyInfo.tileX;
					reqData.tileY = armyInfo.tileY;
					reqData.mode = 1;

					new MarchTask(reqData, false).execute();
				}
			});

			return view;
		}
	}

	// Formats a tile position as bracketed text, e.g. (12, 34) gives "[12,34]".
	public final String formatCoordinate(int x, int y) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append(x);
		sb.append(",");
		sb.append(y);
		sb.append("]");
		return sb.toString();
	}

	// Maps posX 0 to 9 to a type name; any other value keeps the fallback string S09870.
	public String getTileTypeName() {
		int tileType = tileInfo.posX;
		int stringId = R.string.S09870;

		switch (tileType) {
			case 0:
				stringId = R.string.S10288;
				break;
			case 1:
				stringId = R.string.S10289;
				break;
			case 2:
				stringId = R.string.S10290;
				break;
			case 3:
				stringId = R.string.S10291;
				break;
			case 4:
				stringId = R.string.S10292;
				break;
			case 5:
				stringId = R.string.S10293;
				break;
			case 6:
				stringId = R.string.S10294;
				break;
			case 7:
				stringId = R.string.S10295;
				break;
			case 8:
				stringId = R.string.S10296;
				break;
			case 9:
				stringId = R.string.S10297;
				break;
			default:
				break;
		}

		return activity.getString(stringId);
	}

	// Sets the fifth text view from landType 1 to 11; any other value leaves the text as it was.
	// The parameter hides the field, and the caller passes that same field.
	public final void setOccupiedDescription(MapTile tileInfo) {
		switch (tileInfo.landType) {
			case 1:
				occupiedTextView5.setText(R.string.S11592);
				break;
			case 2:
				occupiedTextView5.setText(R.string.S11593);
				break;
			case 3:
				occupiedTextView5.setText(R.string.S11594);
				break;
			case 4:
				occupiedTextView5.setText(R.string.S11595);
				break;
			case 5:
				occupiedTextView5.setText(R.string.S11596);
				break;
			case 6:
				occupiedTextView5.setText(R.string.S11597);
				break;
			case 7:
				occupiedTextView5.setText(R.string.S11598);
				break;
			case 8:
				occupiedTextView5.setText(R.string.S11599);
				break;
			case 9:
				occupiedTextView5.setText(R.string.S11600);
				break;
			case 10:
				occupiedTextView5.setText(R.string.S11601);
				break;
			case 11:
				occupiedTextView5.setText(R.string.S11602);
				break;
		}
	}

	// Reads the object detail from slot 15002; an areaType of zero or less returns early, leaving
	// the area icon, area name and terrain text unchanged.
	public final void updateAreaInfo() {
		ObjectDetailResponse objectDetail = (ObjectDetailResponse) GameData
				.getInstance().getData(15002);

		byte areaId = objectDetail.detail.areaType;
		if (areaId <= 0) {
			return;
		}
		// 区域图标
		ImageLoader.showImageById(areaId, SpriteType.area, areaIcon);
		// 区域名称
		areaText.setText(activity.getString(MoveCityPanel
				.getAreaNameRes(areaId)));

		// posX 0 to 9 each pick a terrain description; other values leave the layout's default
		// text.
		switch (tileInfo.posX) {
			case 0:
				terrainWhiteText.setText(R.string.nv01s275);
				break;
			case 1:
				terrainWhiteText.setText(R.string.nv01s276);
				break;
			case 2:
				terrainWhiteText.setText(R.string.nv01s277);
				break;
			case 3:
				terrainWhiteText.setText(R.string.nv01s278);
				break;
			case 4:
				terrainWhiteText.setText(R.string.nv01s279);
				break;
			case 5:
				terrainWhiteText.setText(R.string.nv01s280);
				break;
			case 6:
				terrainWhiteText.setText(R.string.nv01s281);
				break;
			case 7:
				terrainWhiteText.setText(R.string.nv01s282);
				break;
			case 8:
				terrainWhiteText.setText(R.string.nv01s283);
				break;
			case 9:
				terrainWhiteText.setText(R.string.nv01s284);
				break;
			default:
				return;
		}
	}

	// Tiles without an owner keep the right panel as inflated, and neither branch below runs.
	public final void updateFieldTileContent() {
		// 如果没有势力信息显示的时候
		if (!tileInfo.hasOwner)
			return;
		Logger.logDebug("MapSpaceTileInfoWindow", "updateFieldTileContent  == " + tileInfo.seed);

		// The same ownerId == ServerConfig.playerId test in createRightView picks which layout
		// is inflated. The views used in each branch here exist only for the matching layout, so
		// both tests must stay the same.
		if (tileInfo.ownerId == ServerConfig.playerId) {
			// Slots are re-read so a refresh shows new data; notifyDataSetChanged makes the list
			// call getCount again on the new armyInfo.
			fieldArmyInfo = (ProfileReply) GameData.getInstance().getData(1017);
			armyInfo = (FieldData) GameData.getInstance().getData(15011);
			armyAdapter.notifyDataSetChanged();
		} else {
			occupiedTextView1.setText(tileInfo.ownerAlliance);
			occupiedTextView2.setText(GameUtils.formatNumber(tileInfo.expireAt));
			lookImage1.setVisibility(View.VISIBLE);
			// The first look button opens an item-use task for the owner id, with this window as
			// listener.
			lookImage1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 1);
					ItemUseTask task = new ItemUseTask(
							MapSpaceTileInfoWindow.this.tileInfo.ownerId, MapSpaceTileInfoWindow.this);
					task.execute();
				}
			});

			String title = tileInfo.title;
			// When the title is exactly "--", the union look button is neither shown nor given a
			// listener.
			if (!title.equals("--")) {
				lookImage2.setVisibility(View.VISIBLE);
				lookImage2
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								SoundPlayer
										.playButtonSound((byte) 1);
								SelectTargetTask task = new SelectTargetTask(
										tileInfo.ownerUnionId, MapSpaceTileInfoWindow.this);
								task.execute();
							}
						});
			}
			occupiedTextView3.setText(title);
			occupiedTextView4.setText(tileInfo.ownerName);
			setOccupiedDescription(tileInfo);
		}
	}

	@Override
	public View createContentView() {
		return super.createContentView();
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onHide() {
		// Only a TabWindow2 has a current page to reselect; for other TabWindow types the cast
		// throws and the exception is swallowed, so hiding still goes on to unsubscribe below.
		if (tabWindow != null)
			try {
				((TabWindow2) tabWindow).getCurrentPage().onSelected();
			} catch (ClassCastException ex) {
			}

		// Stops the countdown ticks; without this the ticker would keep calling update after the
		// window is gone.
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

		// Re-cast after the superclass refresh so both updates below read the tile it holds now.
		tileInfo = (SpaceDetail) tile;
		updateFieldTileContent();
		updateAreaInfo();
	}

	@Override
	public void onProtocolFinished(Protocol request) {
		int protocolId = request.protocolId;

		switch (protocolId) {
			// Closes the window in either case, then shows the server error text unless stateCode
			// is 1, which shows the success string S09995.
			case 15009: {
				GameActivity.instance.hideLoading();
				StringMessage reply = (StringMessage) request;
				baseWindow.closeWindow();
				if (reply.stateCode != 1) {
					MainSceneUi.getInstance().animToast.showToast(request.errorMessage);
				} else {
					MainSceneUi.getInstance().animToast.showToastById(R.string.S09995);
				}
			}
			break;
			case 19008:
				ArmyIntelData armyDetail = (ArmyIntelData) request;
				GameActivity.instance.hideLoading();
				// Failed replies and scene type 3 end after the loading indicator is hidden, so no
				// panel is shown.
				if (armyDetail.stateCode != 1
						|| GameActivity.instance.getCurrentScene().getType() == 3) {
					return;
				}
				ArmyData armyData = (ArmyData) GameData.getInstance().getData(19002);
				// The panel opens only when the slot's target still equals the army picked here;
				// otherwise a not-found toast is shown.
				if (selectedArmyId == armyData.targetId) {
					ArmyInfoPanel panel = new ArmyInfoPanel(this, armyData.targetId, 1,
							armyInfo.tileX, armyInfo.tileY, true);
					activity.windowManager.showWindow(panel);
				} else {
					MainSceneUi.getInstance().animToast.showToastById(R.string.armyInfoNotFound);
				}
				break;
		}
	}

	@Override
	public void bindClickListeners() {
		super.bindClickListeners();
		abandonButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// Abandon passes the tile's posY value together with its coordinates.
				CityMoveTask task = new CityMoveTask(tileInfo.posY,
						tileInfo.x, tileInfo.y, MapSpaceTileInfoWindow.this);
				task.execute();
			}
		});

		button7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				int x = tileInfo.x;
				int y = tileInfo.y;
				ArmyRecallTask task = new ArmyRecallTask(x, y, MapSpaceTileInfoWindow.this);
				task.execute();
			}
		});

		// Resets the tile image to the home-tile bitmap whenever listeners are bound.
		Bitmap bm = GameActivity.instance.getSceneHolder().getResourceManager().getHomeTileBitmap();
		tileView.setImageBitmap(bm);

		melvetecButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// The timed action is started with mode 4 and the tile type name, attached to the
				// base window's current window.
				TimedActionTask task = new TimedActionTask(
						MapSpaceTileInfoWindow.this.activity,
						MapSpaceTileInfoWindow.this.baseWindow.getCurrentWindow(),
						4, MapSpaceTileInfoWindow.this.getTileTypeName(),
						tileInfo.x, tileInfo.y);
				task.execute();
			}
		});
	}
	
	@Override
	public View createRightView() {
		// Inflates the own-tile layout first; other-owner tiles then replace it with a second
		// layout, while enterRedLayout and the details layout still point into the first one.
		View view;
		LinearLayout detailsLayout;
		LinearLayout enterRedLayout;

		// 填充窗口的内容显示
		view = View.inflate(activity,
				R.layout.dialog_map_occupiedzone_new, null);
		enterRedLayout = (LinearLayout) view
				.findViewById(R.id.map_field_enter_into_red);
		detailsLayout = (LinearLayout) view.findViewById(R.id.details_layout);

		detailsLayout.setVisibility(View.VISIBLE);
		// 有势力的时候
		if (tileInfo.hasOwner) {

			// 有驻屯
			if (tileInfo.ownerId == ServerConfig.playerId) {
				armyList = (ListView) view.findViewById(R.id.field_army_list);
				// An empty army list hides both the list and its header row.
				if (armyInfo.armyCount > 0) {
					armyList.setAdapter(armyAdapter);
					enterRedLayout.setVisibility(View.VISIBLE);
				} else {
					armyList.setVisibility(View.GONE);
					enterRedLayout.setVisibility(View.GONE);
				}
				// The list itself is disabled; its rows act through the buttons whose listeners
				// getView sets.
				armyList.setEnabled(false);
			} else {
				// 有势力
				view = View.inflate(activity,
						R.layout.dialog_map_occupiedzone, null);
				occupiedTextView1 = (TextView) view
						.findViewById(R.id.dialog_map_occupiedzon_textview1);
				occupiedTextView2 = (TextView) view
						.findViewById(R.id.dialog_map_occupiedzon_textview2);
				occupiedTextView3 = (TextView) view
						.findViewById(R.id.dialog_map_occupiedzon_textview3);
				occupiedTextView4 = (TextView) view
						.findViewById(R.id.dialog_map_occupiedzon_textview4);
				occupiedTextView5 = (TextView) view
						.findViewById(R.id.dialog_map_occupiedzon_textview5);
				lookImage1 = (ImageView) view
						.findViewById(R.id.dialog_map_occupiedzon_look1);
				lookImage2 = (ImageView) view
						.findViewById(R.id.dialog_map_occupiedzon_look2);
				// The influence row is hidden in the other-owner layout.
				view.findViewById(R.id.influence_line).setVisibility(View.GONE);
				view.findViewById(R.id.influence_row).setVisibility(View.GONE);
			}
			// Runs after the views are looked up because it writes to them at once.
			updateFieldTileContent();

		} else {
			// 没有势力, 也没有部属
			enterRedLayout.setVisibility(View.GONE);
		}

		// Looked up on whichever layout was kept, so both layouts must contain these ids.
		terrainWhiteText = (TextView) view
				.findViewById(R.id.map_terrain_white);
		terrainGoldenText = (TextView) view
				.findViewById(R.id.map_terrain_golden);
		terrainWhiteText.setVisibility(View.VISIBLE);
		terrainGoldenText.setVisibility(View.GONE);

		areaLayout = (LinearLayout) view
				.findViewById(R.id.linear_area);
		areaLine = view
				.findViewById(R.id.area_line);
		areaIcon = (ImageView) view
				.findViewById(R.id.txt_area_icon);
		areaText = (TextView) view
				.findViewById(R.id.textview_area);

		areaLayout.setVisibility(View.VISIBLE);
		areaLine.setVisibility(View.VISIBLE);
		// Called last because it needs areaIcon, areaText and terrainWhiteText found above.
		updateAreaInfo();

		return view;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Each tick takes 1000 off seed and redraws it, e.g. 5000 becomes 4000; seed is not
		// clamped at zero.
		if (tileInfo.kind == 1) {
			tileInfo.seed -= 1000;
			atomicTimeText.setText(GameUtils.formatCountdown(tileInfo.seed));
		}
	}
}
